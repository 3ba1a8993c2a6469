/*
 * Slides the activity's searchButton down out of place as the list scrolls further and back to 0
 * as it scrolls back, and hides the soft keyboard when a drag starts. Each callback estimates an
 * offset from the first visible row, compares it with mScrollPosition on the activity and animates
 * translationY through the activity's shared animator field.
 */
package com.altania.wapp.ui.maintain;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;

/**
 * <p>列表滚动事件</p>
 */
class StationListScrollListener implements OnScrollListener {
    final MiantainStationListNew activity;
    
    StationListScrollListener(MiantainStationListNew activity) {
        this.activity = activity;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
    {
    	
        // Tracks scrolling only while the cancel view is GONE; while it is shown, mScrollPosition
        // is left untouched, so the first callback after it hides compares against that older
        // value.
        if (this.activity.cancel.getVisibility() == View.GONE) {
            int scrollY = 0;
            View firstChild = view.getChildAt(0);
            if (firstChild != null) {
                int firstVisiblePosition = view.getFirstVisiblePosition();
                // Assumes every row is as tall as the first visible one: first position 3, height
                // 100 px, top -40 gives 40 + 300 = 340.
                scrollY = -firstChild.getTop() + firstVisiblePosition * firstChild.getHeight();
            }
            // Changes of 10 px or less do nothing, but mScrollPosition is still updated below, so
            // a slow scroll moving under 10 px per callback never triggers the slide.
            if (Math.abs(scrollY - this.activity.mScrollPosition) > 10) {
                if (scrollY < this.activity.mScrollPosition) {
                    if (this.activity.animator != null) {
                        // A new slide starts only once the previous 300 ms one has finished; a
                        // direction change during it is dropped until a later callback.
                        if(!this.activity.animator.isRunning()){
	                        this.activity.animator = ObjectAnimator.ofFloat(
	                                this.activity.searchButton, "translationY",
	                                new float[] { Utils.dp2Px(
	                                		this.activity, 0.0F) });
	                        this.activity.animator.setDuration(300L);
	                        this.activity.animator.start();
                        }
                    } else {
                        this.activity.animator = ObjectAnimator.ofFloat(
                                this.activity.searchButton, "translationY",
                                new float[] { Utils.dp2Px(
                                		this.activity, 0.0F) });
                        this.activity.animator.setDuration(300L);
                        this.activity.animator.start();
                    }
                    Log.d("dc", "\u4e0b\u6ed1");
                } else if (scrollY > this.activity.mScrollPosition){
                    // collapse() runs only when animator2 exists and is idle.
                    if (this.activity.animator2 != null && !this.activity.animator2.isRunning()){
                    	this.activity.collapse();
                    }
                    if(this.activity.animator != null){
                    	if(!this.activity.animator.isRunning()){
                    		this.activity.animator = ObjectAnimator.ofFloat(this.activity.searchButton, "translationY", new float[]{this.activity.searchButton.getHeight()+Utils.dp2Px(this.activity, 15.0F)});
                            this.activity.animator.setDuration(300L);
                            this.activity.animator.start();
                    	}
                    } else {
                    	this.activity.animator = ObjectAnimator.ofFloat(this.activity.searchButton, "translationY", new float[]{this.activity.searchButton.getHeight()+Utils.dp2Px(this.activity, 15.0F)});
                        this.activity.animator.setDuration(300L);
                        this.activity.animator.start();
                    }
                   
                    Log.d("dc", "\u4e0a\u6ed1");
                }
            }
            this.activity.mScrollPosition = scrollY;
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 1 is SCROLL_STATE_TOUCH_SCROLL, so the keyboard is hidden when a finger drag begins, not
        // on a fling.
        if (scrollState == 1) {
            this.activity.hideSoftInput();
        }
    }
}
