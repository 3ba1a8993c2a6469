/*
 * Links two horizontal scroll views so that scrolling one scrolls the other, and decides whether
 * to steal touch events from child views by the main direction of a drag. setmView pairs two
 * instances both ways. onScrollChanged then pushes each scroll position to the partner.
 * onInterceptTouchEvent keeps a small per-gesture state: it is reset on down, up and cancel, and
 * is settled once the finger moves past the touch slop.
 */
package com.altania.wapp.ui.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView {

    // 静止状态
    private static final int TOUCH_STATE_REST = 0;
    // 横向滚动
    private static final int TOUCH_STATE_HORIZONTAL_SCROLLING = 1;
    // 纵向滚动
    private static final int TOUCH_STATE_VERTICAL_SCROLLING = -1;
    // 当前触摸状态
    private int mTouchState = TOUCH_STATE_REST;

    private float mLastMotionX;
    private float mLastMotionY;
    /**
     * Minimum finger travel in pixels, scaled for the device, before a drag counts as horizontal
     * or vertical.
     */
    private int mTouchSlop;
    // 联动滚动的View
    private View mView;

    public MyHorizontalScrollView(Context context) {
        super(context);
        init();
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors call this, so the slop is always set before any touch arrives.
     */
    public void init() {
        final ViewConfiguration config = ViewConfiguration.get(getContext());
        mTouchSlop = config.getScaledTouchSlop();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The partner's own callback then scrolls this view to the position it already holds. That
        // raises no further scroll change, so the back-and-forth stops after one round.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mView != null) {
            // 同步滚动联动的View
            if (mView instanceof MyHorizontalScrollView) {
                ((MyHorizontalScrollView) mView).scrollTo(l, t);
            }
        }
    }

    public void setmView(View view) {
        // The mView != view guard ends the mutual call. A.setmView(B) sets A to B and calls
        // B.setmView(A), which calls A.setmView(B), and A already points to B.
        if ((view != null) && (mView != view)) {
            mView = view;
            if (view instanceof MyHorizontalScrollView) {
                ((MyHorizontalScrollView) view).setmView(this);
            }
        }
    }

    @Override
    /**
     * 根据水平滑动/竖直滚动决定是否拦截触摸事件
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = super.onInterceptTouchEvent(ev);
        // getAction() is not masked, so multi-touch pointer actions fall to default and leave the
        // state unchanged.
        int action = ev.getAction();
        boolean isIntercept = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN :
                mTouchState = TOUCH_STATE_REST;
                mLastMotionY = ev.getY();
                mLastMotionX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE :
                if (mTouchState == TOUCH_STATE_HORIZONTAL_SCROLLING) {
                    isIntercept = true;
                    break;
                }
                else if (mTouchState == TOUCH_STATE_VERTICAL_SCROLLING) {
                    // 不处理
                }
                else {
                    float x = ev.getX();
                    float y = ev.getY();
                    int xDiff = (int) Math.abs(x - mLastMotionX);
                    boolean xMoved = xDiff > mTouchSlop;
                    int yDiff = (int) Math.abs(y - mLastMotionY);
                    boolean yMoved = yDiff > mTouchSlop;
                    // With slop 8: dx=12 and dy=5 gives horizontal, and dx=5 and dy=12 gives
                    // vertical. A tie of dx=dy=10 counts as horizontal because of >=.
                    if (xMoved && (xDiff >= yDiff)) {
                        mTouchState = TOUCH_STATE_HORIZONTAL_SCROLLING;
                        mLastMotionX = x;
                    }
                    if (yMoved && (yDiff > xDiff)) {
                        mTouchState = TOUCH_STATE_VERTICAL_SCROLLING;
                        mLastMotionY = y;
                    }
                }
                break;
            case MotionEvent.ACTION_UP :
                mTouchState = TOUCH_STATE_REST;
                break;
            case MotionEvent.ACTION_CANCEL :
                mTouchState = TOUCH_STATE_REST;
                break;
            default :
                break;
        }
        // A horizontal drag is intercepted only when HorizontalScrollView's own logic also chose
        // to intercept this event.
        return (intercept && isIntercept) ? true : false;
    }
}
