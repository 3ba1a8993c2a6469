/*
 * SwipeRefreshLayout that re-enables itself at the start of every gesture, then defers to the
 * normal interception logic.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 描述： 自定义Swipe类,拦截滑动事件 </br>
 */

public class MySwipeRefreshLayout extends SwipeRefreshLayout{

    public MySwipeRefreshLayout(Context context) {
        super(context);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Re-enabling on ACTION_DOWN undoes any setEnabled(false) made during an earlier gesture,
        // so pull-to-refresh is available again with each new touch.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setEnabled(true);
                break;
            default:
                break;
        }
        return  super.onInterceptTouchEvent(ev);

    }
}
