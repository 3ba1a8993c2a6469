/*
 * Horizontal scroller that forwards each scroll offset change to a registered
 * DoubleTableScrollListner. On touch, it also records itself as the touched view when that
 * listener is a DoubleScrollTableFragment. Until setDoubleTableScrollListner is called, both hooks
 * fall back to default scrolling alone.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class CHScrollViewFragment extends HorizontalScrollView {
    boolean isScroll = false;
    DoubleTableScrollListner listner;

    public CHScrollViewFragment(Context context) {
        super(context);
    }

    public CHScrollViewFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CHScrollViewFragment(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Marks this scroller as the touched one, so the listener does not send it smoothScrollTo.
        if (listner instanceof DoubleScrollTableFragment) {
            ((DoubleScrollTableFragment) listner).mTouchView = this;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * The listener is called before super, so it sees the new and old offsets first; a null
     * listener simply skips forwarding.
     */
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        if (listner != null) {
            listner.onScrollChanged(left, top, oldLeft, oldTop);
        }
        super.onScrollChanged(left, top, oldLeft, oldTop);
    }

    public void setDoubleTableScrollListner(DoubleTableScrollListner listner){
        this.listner = listner;
    }
}
