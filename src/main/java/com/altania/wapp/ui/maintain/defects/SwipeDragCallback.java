/*
 * Drives the swipe-to-reveal row. ViewDragHelper may drag either child; each is clamped to its
 * track, and the other child is moved by the same delta so both slide together. On release the
 * layout snaps open or closed. The code reads the layout's mFrontView, mBackView, mWidth and
 * mRange, which must be set before dragging starts.
 */
package com.altania.wapp.ui.maintain.defects;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

class SwipeDragCallback extends ViewDragHelper.Callback {
    final SwipeLayout layout;
    
    SwipeDragCallback(SwipeLayout layout) {
        this.layout = layout;
    }
    
    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        return true;
    }
    
    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        // The front view may only move left, between -mRange and 0, while the back view stays just
        // to its right, between mWidth - mRange and mWidth. Example: with mWidth 400 and mRange
        // 120, the front left stays in [-120, 0] and the back left in [280, 400].
        if (child == layout.mFrontView) {
            if (left > 0) {
                return 0;
            }
            if (left < -layout.mRange) {
                return -layout.mRange;
            }
        } else if (child == layout.mBackView) {
            if (left > layout.mWidth) {
                return layout.mWidth;
            }
            if (left < layout.mWidth - layout.mRange) {
                return layout.mWidth - layout.mRange;
            }
        }
        
        return left;
    }
    
    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        if (changedView == layout.mFrontView) {
            layout.mBackView.offsetLeftAndRight(dx);
        } else if (changedView == layout.mBackView) {
            layout.mFrontView.offsetLeftAndRight(dx);
        }
        layout.despatchSwipeEvent();
        layout.invalidate();
    }
    
    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        // A release with no fling opens only past half the range, for example front left below -60
        // when mRange is 120. Any leftward fling opens; a rightward fling closes.
        if (xvel == 0 && layout.mFrontView.getLeft() < -layout.mRange / 2.0f) {
            layout.open();
        } else if (xvel < 0) {
            layout.open();
        } else {
            layout.close();
        }
    }
}
