/*
 * Decides when this ScrollView takes touch gestures away from its children. At each press it
 * disables a registered swipe-refresh layout if the touch lands on the registered map view, and
 * enables it otherwise. It leaves touches to children inside any registered focus view, except
 * when a list view at its top edge is dragged down or one at its bottom edge is dragged up. It
 * also leaves moves under 10 pixels from the press point to the children. Scroll offset changes
 * are forwarded to an optional listener.
 */
package com.altania.wapp.business.jingyuntonggroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.MySwipeRefreshLayout;

import java.util.LinkedList;
import java.util.List;

public class CustomScrollView extends ScrollView {

    /**
     * Views whose touches this view will not intercept; the list accepts duplicates and remove
     * takes out one entry.
     */
    private List<View> focusViews =  new LinkedList<View>();
    private ScrollViewListener scrollViewListener = null;
    private MySwipeRefreshLayout mSwipe;
    private View aMapView;

    public void addFocusView(View focusView) {
        focusViews.add(focusView);
    }
    public void setSwipeRefreshLayout(MySwipeRefreshLayout swipe) {
        mSwipe = swipe;
    }
    public void setAMapView(View view) {
        aMapView = view;
    }

    public void removeFocusView(View focusView) {
        focusViews.remove(focusView);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if(scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    /**
     * Holds the y of the last ACTION_DOWN in this view's coordinates, not a difference, and is
     * compared against each later move.
     */
    float deltaY;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Runs only on ACTION_DOWN, so the enabled state chosen at the press holds for the rest of
        // that gesture.
        if (mSwipe != null&&ev.getAction()==MotionEvent.ACTION_DOWN) {
            if (aMapView!=null&&checkArea(aMapView, ev)) {
                mSwipe.setEnabled(false);
            }else {
                mSwipe.setEnabled(true);
            }
        }

        // One focus view containing the touch is enough to hand the event to the children.
        for (View view : focusViews) {
            if (view!=null&&checkArea(view, ev)) {
                return false;
            }
        }

        int y = (int) ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            deltaY = y;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Example: down at y=200 and a move to y=206 differ by 6, so the move is left to the
            // children; a move to y=215 differs by 15 and goes to ScrollView's own check.
            if (Math.abs(deltaY - y) < 10) {
                return false;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Shared by every list focus view, since checkArea stores the last y here whichever list was
     * touched.
     */
    float lastMotionY;
    /** 判断是否在View区域 */
    private boolean checkArea(View view, MotionEvent e) {
        try {
            float x = e.getRawX();
            float y = e.getRawY();
            int[] loc = new int[2];
            view.getLocationOnScreen(loc);
            int dx = loc[0];
            int dy = loc[1];
            int dxw = dx + view.getWidth();
            int dyh = dy + view.getHeight();
            // Raw screen coordinates are compared with the view's screen position; the strict
            // comparisons treat the edge pixels as outside.
            boolean isInArea = dx < x && x < dxw && dy < y && y < dyh;
            if (isInArea) {
                if (view instanceof AbsListView) {
                    // Stays 0 for ACTION_DOWN and any other action, so neither edge case below can
                    // apply and the touch counts as inside.
                    float moveDeltaY = 0;
                    switch (e.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            lastMotionY = e.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            moveDeltaY = e.getY() - lastMotionY;
                            lastMotionY = e.getY();
                            break;
                    }
                    AbsListView absListView = ((AbsListView) view);
                    int childCount = absListView.getChildCount();
                    int headFirstIndex = absListView.getFirstVisiblePosition();
                    int headTop = 0;
                    if (absListView.getChildAt(0) != null) {
                        headTop = absListView.getChildAt(0).getTop();
                    }
                    int footLastIndex = absListView.getLastVisiblePosition();
                    // With no visible children getChildAt returns null and this throws
                    // NullPointerException, caught below, so the touch counts as outside.
                    int footBottom = absListView.getChildAt(absListView.getChildCount() - 1).getBottom();
                    int parentHeight =  absListView.getHeight();

                    // A positive delta is the finger moving down; a list already showing its first
                    // item flush at the top cannot scroll further, so the touch counts as outside
                    // and the scroll view may take it.
                    if (childCount > 0 && headFirstIndex == 0 && headTop == 0 && moveDeltaY > 0) {
                        return false;
                    } else if (childCount > 0 && footLastIndex == absListView.getAdapter().getCount() - 1 && footBottom == parentHeight && moveDeltaY < 0) {
                        return false;
                    }
                }
                return true;
            }
        } catch (NullPointerException e1) {
            Log.e("CustomScrollView", "error",e1);
        }
        return false;
    }

    /**
     * Receives this view and its new and old scroll offsets after each scroll change.
     */
    public interface ScrollViewListener {

        void onScrollChanged(CustomScrollView scrollView, int x, int y,
                             int oldx, int oldy);

    }

}
