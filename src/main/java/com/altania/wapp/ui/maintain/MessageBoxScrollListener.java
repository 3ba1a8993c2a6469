/*
 * Slides NewMessageBoxActivity's buttonContainer out of view while the list scrolls further into
 * its content, and back in when it scrolls toward the top. onScroll estimates a pixel offset from
 * the first visible row and compares it with the offset saved in mScrollPosition. When the change
 * is more than 10 pixels, it starts a 300 ms translationY animation. The animator is kept on the
 * activity so that a running slide is never replaced mid-run.
 */
package com.altania.wapp.ui.maintain;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.AbsListView;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;

class MessageBoxScrollListener implements AbsListView.OnScrollListener {
    MessageBoxScrollListener(NewMessageBoxActivity activity) {
        messageBoxActivity = activity;

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // The offset is rows above times the first child's height, plus how far that child is cut
        // off at the top, which assumes equal row heights. Example: first visible position 3,
        // height 100 and top -40 give 340.
        View v = view.getChildAt(0);
        int top = 0;

        // With no child views, such as an empty list, the offset is 0.
        if (v == null) {

            top = 0;
        } else {
            top = -v.getTop();
            int firstVisiblePosition = view.getFirstVisiblePosition();
            int itemHeight = v.getHeight();
            top += firstVisiblePosition * itemHeight;
        }
        int scrollDis = top - messageBoxActivity.mScrollPosition;

        // Changes of 10 pixels or less never animate, yet mScrollPosition is still updated below.
        // A scroll that arrives in steps of 10 pixels or less therefore never moves the container.
        if (Math.abs(scrollDis) > 10) {
            // A smaller offset means the list moved back toward the top, so the container returns
            // to translationY 0.
            if (top < messageBoxActivity.mScrollPosition) {
                // While a slide is running, the new one is skipped so the current animation can
                // finish.
                if (messageBoxActivity.animator != null) {
                    if (!messageBoxActivity.animator.isRunning()) {
                        messageBoxActivity.animator =
                                ObjectAnimator.ofFloat(messageBoxActivity.buttonContainer, "translationY",
                                        Utils.dp2Px(messageBoxActivity, 0.f));
                        messageBoxActivity.animator.setDuration(300);
                        messageBoxActivity.animator.start();
                    }
                } else {
                    messageBoxActivity.animator =
                            ObjectAnimator.ofFloat(messageBoxActivity.buttonContainer, "translationY",
                                    Utils.dp2Px(messageBoxActivity, 0.f));
                    messageBoxActivity.animator.setDuration(300);
                    messageBoxActivity.animator.start();
                }

                Log.d("dc", "下滑");
            } else if (top > messageBoxActivity.mScrollPosition) {
                if (messageBoxActivity.animator != null) {
                    if (!messageBoxActivity.animator.isRunning()) {
                        messageBoxActivity.animator =
                                ObjectAnimator.ofFloat(messageBoxActivity.buttonContainer, "translationY",
                                        messageBoxActivity.buttonContainer.getHeight() + Utils.dp2Px(
                                                messageBoxActivity, 15.f));
                        messageBoxActivity.animator.setDuration(300);
                        messageBoxActivity.animator.start();
                    }
                } else {
                    messageBoxActivity.animator =
                            ObjectAnimator.ofFloat(messageBoxActivity.buttonContainer, "translationY",
                                    messageBoxActivity.buttonContainer.getHeight() + Utils.dp2Px(messageBoxActivity,
                                            15.f));
                    messageBoxActivity.animator.setDuration(300);
                    messageBoxActivity.animator.start();
                }

                Log.d("dc", "上滑");
            }
        }

        // Saved on every callback, including those that started no animation.
        messageBoxActivity.mScrollPosition = top;
    }

    private final NewMessageBoxActivity messageBoxActivity;

}
