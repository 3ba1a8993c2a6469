/*
 * Uses the same offset test as StationListScrollListener, but moves the activity's container
 * instead of searchButton and runs on every callback, with no check on the cancel view. It writes
 * the same mScrollPosition, animator and animator2 fields, so if both listeners are active on the
 * activity they overwrite each other's state.
 */
package com.altania.wapp.ui.maintain;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;

/**
 * <p>
 * 搜索组件滚动事件
 * </p>
 * 
 */
class ContainerScrollListener implements OnScrollListener {
    final MiantainStationListNew activity;

    ContainerScrollListener(MiantainStationListNew activity) {
        this.activity = activity;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View firstChild = view.getChildAt(0);
        int scrollY = 0;
        if (firstChild != null) {
            int firstVisiblePosition = view.getFirstVisiblePosition();
            // Worked example: first position 2, row height 80 px, top -30 gives 30 + 160 = 190 px.
            scrollY = -firstChild.getTop() + firstVisiblePosition * firstChild.getHeight();
        }
        // Threshold of 10 px: going from 190 to 198 animates nothing, yet the stored position
        // still becomes 198 at the end.
        if (Math.abs(scrollY - this.activity.mScrollPosition) > 10) {
            if (scrollY < this.activity.mScrollPosition) {
                if (this.activity.animator != null) {
                    // Skips starting a new slide while the previous 300 ms one is still running.
                    if (!this.activity.animator.isRunning()) {
                        this.activity.animator = ObjectAnimator.ofFloat(
                                this.activity.container, "translationY",
                                new float[] { Utils.dp2Px(
                                		this.activity, 0.0F) });
                        this.activity.animator.setDuration(300L);
                        this.activity.animator.start();
                    }
                } else {
                    this.activity.animator = ObjectAnimator.ofFloat(
                            this.activity.container, "translationY",
                            new float[] { Utils.dp2Px(
                            		this.activity, 0.0F) });
                    this.activity.animator.setDuration(300L);
                    this.activity.animator.start();
                }
                Log.d("dc", "\u4e0b\u6ed1");
            } else if (scrollY > this.activity.mScrollPosition) {
                // Collapses only when animator2 exists and is not running.
                if (this.activity.animator2 != null){
                	if(!this.activity.animator2.isRunning()){
                		this.activity.collapse();
                	}
                }
                if (this.activity.animator != null) {
                    if (!this.activity.animator.isRunning()) {
                        // The offset uses firstButton's height plus 15 dp, measured now; before
                        // layout getHeight() is 0, so only the 15 dp shift applies.
                        this.activity.animator = ObjectAnimator.ofFloat(
                                this.activity.container, "translationY",
                                new float[] {
                                        this.activity.firstButton.getHeight()
                                                + Utils.dp2Px(
                                                		this.activity, 15.0F) });
                        this.activity.animator.setDuration(300L);
                        this.activity.animator.start();
                    }
                } else {
                    this.activity.animator = ObjectAnimator.ofFloat(
                            this.activity.container, "translationY",
                            new float[] {
                                    this.activity.firstButton.getHeight()
                                            + Utils.dp2Px(
                                            		this.activity, 15.0F) });
                    this.activity.animator.setDuration(300L);
                    this.activity.animator.start();
                }
                Log.d("dc", "\u4e0a\u6ed1");
            }
        }
        // Stored on every callback, including those under the threshold, so each comparison is
        // against the previous callback, not against where the last slide began.
        this.activity.mScrollPosition = scrollY;
    }

    /**
     * Scroll-state changes are ignored; unlike the search-button listener, the keyboard is not
     * hidden here.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
