/*
 * Slides the activity's buttonContainer out of view while the message list scrolls forward, and
 * back into place when it scrolls back. Each onScroll call estimates an absolute offset and
 * compares it with the mScrollPosition stored from the previous call. It then starts a 300 ms
 * translationY animation through the animator field shared with the activity.
 */
package com.altania.wapp.ui.maintain;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.AbsListView;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;

class MessageBoxScrollListener2 implements AbsListView.OnScrollListener {

    final MessageBoxActivity activity;

    MessageBoxScrollListener2(MessageBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        View c = view.getChildAt(0);
        int scrollY = 0;
        if (c == null) {
            scrollY = 0;
        } else {
            int top = c.getTop();
            int firstVisiblePosition = view.getFirstVisiblePosition();
            // The estimate assumes every row has the first child's height. Position 3, height 100
            // and top -40 give 40 + 300 = 340. With no child the offset stays 0.
            scrollY = -top + firstVisiblePosition * c.getHeight();
        }
        int abs = Math.abs(scrollY - activity.mScrollPosition);
        // Changes of 10 px or less are ignored, but mScrollPosition is still updated below, so the
        // threshold applies to each callback's movement, not to accumulated movement.
        if (abs > 10) {
            if (scrollY < activity.mScrollPosition) {
                // A new animation starts only when none is running, so one in progress is never
                // cut off. The null branch covers the very first move.
                if (activity.animator != null) {
                    if (!activity.animator.isRunning()) {
                        // A single value makes ObjectAnimator animate from the current translation
                        // to 0, bringing the container back to its resting place.
                        activity.animator =
                                ObjectAnimator
                                        .ofFloat(activity.buttonContainer, "translationY",
                                                Utils.dp2Px(activity, 0.0F));
                        activity.animator.setDuration(300);
                        activity.animator.start();
                    }
                } else {
                    activity.animator =
                            ObjectAnimator
                                    .ofFloat(activity.buttonContainer, "translationY",
                                            Utils.dp2Px(activity, 0.0F));
                    activity.animator.setDuration(300);
                    activity.animator.start();
                }
                Log.d("dc", "下滑");
            } else if (scrollY > activity.mScrollPosition) {
                if (activity.animator != null) {
                    if (!activity.animator.isRunning()) {
                        // Moves the container down by its own height plus 15 dp.
                        activity.animator = ObjectAnimator
                                .ofFloat(activity.buttonContainer, "translationY",
                                        activity.buttonContainer.getHeight()
                                                + Utils.dp2Px(activity, 15.0F));
                        activity.animator.setDuration(300);
                        activity.animator.start();
                    }
                } else {
                    activity.animator = ObjectAnimator
                            .ofFloat(activity.buttonContainer, "translationY",
                                    activity.buttonContainer.getHeight()
                                            + Utils.dp2Px(activity, 15.0F));
                    activity.animator.setDuration(300);
                    activity.animator.start();
                }
                Log.d("dc", "上滑");
            }

        }
        // Stored on every call, so the next comparison measures only the newest movement.
        activity.mScrollPosition = scrollY;
    }
}
