/*
 * A ScrollView that reports each scroll change to one listener and decides, on every intercepted
 * touch, whether child views keep the gesture. On ACTION_DOWN it enables or disables the linked
 * swipe-refresh layout, depending on whether the touch falls inside aMapView. Registered focus
 * views keep any gesture that starts inside them, except a list already at its top or bottom edge
 * that is being dragged past that edge. Vertical moves under 10 px are also left to the children.
 * checkArea keeps lastMotionY and deltaY between calls, so it relies on seeing the DOWN before the
 * MOVEs of the same gesture.
 */
package com.altania.wapp.business.xiexingroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.altania.wapp.ui.operate.xiexingroup.maintablayout.MySwipeRefreshLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * <p>
 *      like ScrollView,but can listener scroll changing and dispatch events (for example:Carousel)
 * </p>
 *
 */
public class CustomScrollView extends ScrollView {

    /**
     * Optional; when set, its enabled state is reset on every ACTION_DOWN that
     * onInterceptTouchEvent sees.
     */
    private MySwipeRefreshLayout mSwipe;
    private View aMapView;
    public interface ScrollViewListener {
        void onScrollChanged(CustomScrollView scrollView,
                int x, int y, int oldx, int oldy);
    }
    private ScrollViewListener scrollViewListener = null;
    /**
     * Views whose screen area claims touches, checked in insertion order; add does not remove
     * duplicates, and removeFocusView drops only the first match.
     */
    private List<View> focusViews=new LinkedList<>();

    /**
     * 当两个view发生嵌套的时候,解决事件冲突的问题
     * 比如在ScrollView里面嵌套了ListView,这时候两个ListView就有了竖向滑动事件的冲突
     * 这时候就需要将ScrollView中的焦点view放到这里
     * 手指触摸到边界的时候,解决内外部竖向滑动事件冲突
     *
     */
    public void addFocusView(View view){
        focusViews.add(view);
    }

    public void setSwipeRefreshLayout(MySwipeRefreshLayout mSwiperRefresh) {
        mSwipe = mSwiperRefresh;
    }

    public void setAMapView(View aMapView) {
        this.aMapView = aMapView;
    }

    public void removeFocusView(View view){
        focusViews.remove(view);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Decided once per gesture at ACTION_DOWN: a touch inside aMapView disables
        // pull-to-refresh, and a touch anywhere else enables it again.
        if (mSwipe != null && ev.getAction()==MotionEvent.ACTION_DOWN) {
            if(aMapView!=null&&checkArea(aMapView,ev)) {
                mSwipe.setEnabled(false);
            } else {
                mSwipe.setEnabled(true);
            }
        }

        // The first focus view whose area claims the event makes this view refuse to intercept, so
        // that child receives the gesture.
        for (View view : focusViews) {
            if(view!=null&&checkArea(view,ev)) {
                return false;
            }
        }
        int y = (int) ev.getY();
        // downY is set only on DOWN, and later MOVEs are measured against it: downY 200 and y 205
        // gives 5 < 10, so the move is not intercepted.
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = y;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // 纵向移动距离小于10f,允许上下移动时横向移动 top / bottom
            if (Math.abs(downY - y) < 10f)  {
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Y of the previous DOWN or MOVE handled in checkArea, from getY, while the hit test itself
     * uses raw screen coordinates.
     */
    float lastMotionY;
    /**
     * Signed change since the previous event: positive when the finger moves down, negative when
     * it moves up.
     */
    float deltaY;
    private float downY;

    /**
     * Returns true when the raw touch point lies strictly inside the view's on-screen rectangle
     * and the child should keep the event; a touch exactly on the border counts as outside.
     */
    private boolean checkArea(View view,MotionEvent ev) {
        float x = ev.getRawX();
        float y = ev.getRawY();

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int left = location[0];
        int right = location[0] + view.getWidth();
        int top = location[1];
        int bottom = location[1] + view.getHeight();

        if (left < x && x < right && top < y && y < bottom) {
            if (view instanceof AbsListView) {
                switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastMotionY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    deltaY = ev.getY() - lastMotionY;
                    lastMotionY = ev.getY();
                    break;
                default:
                    break;
                }
                // 手指触摸到边界的时候,解决内外部竖向滑动事件冲突
                AbsListView absListView = (AbsListView) view;
                int visibleItemCount = absListView.getChildCount();
                int firstItem = absListView.getFirstVisiblePosition();
                final int firstItemTop = absListView.getChildAt(0) != null ? absListView
                        .getChildAt(0).getTop() : 0;
                int lastItem = absListView.getLastVisiblePosition();
                final int lastItemBottom = absListView
                        .getChildAt(absListView.getChildCount() - 1) != null ? absListView
                        .getChildAt(absListView.getChildCount() - 1)
                        .getBottom() : 0;
                int listViewHeight = absListView.getHeight();

                // Top edge: the first adapter item is visible with its top at 0 and the finger
                // moves down (y 100 to 130 gives deltaY 30), so the outer view may scroll.
                if (visibleItemCount > 0 && firstItem == 0
                        && firstItemTop == 0 && deltaY > 0) {
                    return false;
                } else if (visibleItemCount > 0
                        && lastItem == (absListView.getAdapter().getCount() - 1)
                        && lastItemBottom == listViewHeight && deltaY < 0) {
                    // Bottom edge: the last adapter item's bottom equals the list height and the
                    // finger moves up, so the outer view takes over.
                    return false;
                }

            }
            // Inside the area, and either not a list or not at an edge in the drag direction: the
            // child keeps the event.
            return true;
        }
        return false;
    }

}
