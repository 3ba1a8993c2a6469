/*
 * A horizontal scroller whose decision to take over a touch stream also depends on a gesture
 * detector built in every constructor, so it only intercepts moves that go more sideways than
 * vertically. The fading edge is switched off in every constructor too.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class CustomHorizontalScrollView extends HorizontalScrollView{
    private GestureDetector mGestureDetector;

    public CustomHorizontalScrollView(Context context) {
        super(context);
        mGestureDetector = new GestureDetector(context, new ScrollGestureListener());
        setFadingEdgeLength(0);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new ScrollGestureListener());
        setFadingEdgeLength(0);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);
        mGestureDetector = new GestureDetector(context, new ScrollGestureListener());
        setFadingEdgeLength(0);
    }

    /**
     * Because of the short-circuit, the detector only sees events the base class already wants to
     * intercept, and interception happens only when the detector also reports the event as
     * consumed.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //将down事件交给HorizontalScrollView处理，将up/move事件交给GestureDetector的手势监听处理，
        // 这样就可以保证手指滑动时，不会出现上下摆动的现象。
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
    }

    /**
     * Reports a scroll as handled when the step is wider than it is tall: distanceX 12 and
     * distanceY 5 returns true, while 5 and 12 returns false.
     */
    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // 当水平滚动距离大于垂直滚动距离时，忽略上下方向的滚动，此时事件不会再传递给上级View，
            // 上级View就不会出现上下滚动的现象了。
            if (Math.abs(distanceY) < Math.abs(distanceX)) {
                return true;
            }
            return false;
        }
    }
}
