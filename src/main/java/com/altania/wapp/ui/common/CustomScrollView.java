/*
 * ScrollView that reports scroll changes to a listener and declines to intercept touches that land
 * on a chosen child view while that child can still scroll itself. onInterceptTouchEvent first
 * asks checkArea whether the touch is inside focusView, and if it is, the child keeps the gesture.
 * Otherwise, vertical moves of less than 10 px from the down point are not intercepted either.
 */
package com.altania.wapp.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView
{
    private ScrollViewListener scrollViewListener = null;

    View focusView;

    public View getFocusView()
    {
        return focusView;
    }

    public void setFocusView(View focusView)
    {
        this.focusView = focusView;
    }

    public CustomScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener)
    {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy)
    {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null)
        {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    float lastMotionY;

    
    /**
     * deltaY is written in checkArea (the per-move delta). The down Y of onInterceptTouchEvent is
     * kept separately in downY.
     */
    float deltaY;

    float downY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {

        boolean checkch = false;
        // With no focusView set, every touch goes straight to the distance check below.
        if (focusView != null)
        {
            checkch = checkArea(focusView, ev);
        }
        if (checkch)
        {
            return false;
        }

        int dy = (int) ev.getY();

        // Example: a down at y 300 and a move to 305 give 5, which is under 10, so the child keeps
        // the event. A move to 320 falls through to the ScrollView's own check.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            downY = dy;
        }
        else if (ev.getAction() == MotionEvent.ACTION_MOVE)
        {
            float dy2 = downY - dy;

            // 移动距离太小时不拦截
            if (Math.abs(dy2) < 10)
            {
                return false;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Returns true, meaning do not intercept, when the raw screen touch lies strictly inside v.
     * For an AbsListView it returns false again once the list cannot scroll further in the
     * finger's direction, so the ScrollView takes over. deltaY is positive when the finger moves
     * down.
     */
    private boolean checkArea(View v, MotionEvent ev)
    {
        boolean flag = false; 
        float touchx = ev.getRawX();
        float touchy = ev.getRawY();
        int[] l = new int[2];
        v.getLocationOnScreen(l);
        int x = l[0];
        int w = v.getWidth();
        int h = v.getHeight();

        int y = l[1];

        if (x < touchx && touchx < x + w && y < touchy && touchy < y + h)
        {
            flag = true;

            if (v instanceof AbsListView)
            {

                switch (ev.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        //  get the last y.
                        lastMotionY = ev.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //  get the delta y since the last event.
                        deltaY = ev.getY() - lastMotionY;

                        //  update last y value.
                        lastMotionY = ev.getY();
                        break;
                    default:
                        break;
                }

                AbsListView lv = (AbsListView) v;

                int count = lv.getChildCount();// 当前总子项

                // An empty list inside the area still keeps the touch.
                if (count < 1)
                {// 没有子项
                    return flag;
                }

                // desc:when list's listview item at the top of the positon,
                // and scroll up,may cause the list out of range.
                //the case:list has no enough view for scrolling.
                int lastViewAtBottom = 0;
                int firstViewAtTop = 0;

                int firstItem = lv.getFirstVisiblePosition();
                firstViewAtTop = lv.getChildAt(0) == null ? 0 : lv.getChildAt(0).getTop();
                int lastItem = lv.getLastVisiblePosition();

                lastViewAtBottom = lv.getChildAt(lv.getChildCount() - 1).getBottom();

                int listBottom = lv.getHeight();

                // when list can't full screen,but scrolled up not work well.
                if (lastViewAtBottom <= listBottom && deltaY < 0)
                {
                    // The list content fits within its height and the finger moves up, so the list
                    // has nothing to scroll.
                    return false;
                }

                if (count > 0 && firstItem == 0 && firstViewAtTop == 0 && deltaY > 0)
                {// 第一项可见，并且已经达到顶部
                    return false;
                }

                // The last item is visible with its bottom exactly at the list's bottom and the
                // finger is moving up, so the list is at its end. getAdapter must not return null
                // here, since its count is read.
                if (count > 0 && (lastItem == lv.getAdapter().getCount() - 1)
                    && (lastViewAtBottom == listBottom) && deltaY < 0)
                {// 最后项可见，并且达到底部
                    return false;
                }
            }
        }

        return flag;
    }

    public interface ScrollViewListener
    {

        void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx, int oldy);

    }
}
