/*
 * Makes an ImageView on PowerPlanApprochActivity draggable inside a RelativeLayout. A near-still
 * touch counts as a tap and opens PlanApprochActivity for the current domain. lastX and lastY hold
 * the previous position for drag deltas, mTouchStartX and mTouchStartY hold the DOWN point for tap
 * detection, and the layout size is cached in containerHeight and containerWidth. DOWN must come
 * before MOVE and UP, since both read the stored coordinates.
 */
package com.altania.wapp.ui.operate.group;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class FloatingButtonTouchListener implements View.OnTouchListener {

    final PowerPlanApprochActivity activity;
    final RelativeLayout layout;
    final ImageView view;

    FloatingButtonTouchListener(final PowerPlanApprochActivity powerPlanApprochActivity, final RelativeLayout relativeLayout, final ImageView imageView) {
        activity = powerPlanApprochActivity;
        layout = relativeLayout;
        view = imageView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A zero containerHeight means nothing is cached yet. If the layout still measures zero
        // height, it is read again on the next touch.
        if (activity.containerHeight == 0) {
            activity.containerHeight = layout.getMeasuredHeight();
            activity.containerWidth = layout.getMeasuredWidth();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.lastX = event.getRawX();
                activity.lastY = event.getRawY();

                activity.mTouchStartX = event.getRawX();
                activity.mTouchStartY = event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                // Deltas are last minus current raw position, so subtracting them moves the view
                // with the finger. For example, last 100 and now 130 gives dx = -30, and the
                // view's x grows by 30.
                float dx = activity.lastX - event.getRawX();
                float dy = activity.lastY - event.getRawY();

                float targetY = view.getY() - dy;
                float targetX = view.getX() - dx;
                // Clamping keeps the whole view inside the container. For example, with a
                // container height of 800 and a view height of 100, targetY stays within 0 to 700.
                if (targetY < 0) {
                    targetY = 0;
                } else if (targetY > (activity.containerHeight - view.getHeight())) {
                    targetY = activity.containerHeight - view.getHeight();
                }

                if (targetX < 0) {
                    targetX = 0;
                } else if (targetX > (activity.containerWidth - view.getWidth())) {
                    targetX = activity.containerWidth - view.getWidth();
                }

                // A zero-duration AnimatorSet sets the x and y properties together straight away.
                ObjectAnimator y = ObjectAnimator.ofFloat(view, "y", view.getY(), targetY);
                ObjectAnimator x = ObjectAnimator.ofFloat(view, "x",  view.getX(), targetX);
                AnimatorSet animator = new AnimatorSet();
                animator.playTogether(x, y);
                animator.setDuration(0);
                animator.start();

                // Updating the last position on each move makes the next delta relative to this
                // event, not to the touch start.
                activity.lastX = event.getRawX();
                activity.lastY = event.getRawY();
                break;

            case MotionEvent.ACTION_UP:
                float mEndX = event.getRawX();
                float mEndY = event.getRawY();
                // A tap is a release within 5 pixels of the DOWN point on both axes. For example,
                // start (200, 300) and end (204, 297) opens the screen, but end (210, 300) does
                // not.
                if (Math.abs(mEndX - activity.mTouchStartX) <= 5 && Math.abs(mEndY - activity.mTouchStartY) <= 5) {
                    Bundle bundle = new Bundle();
                    bundle.putString("domainName", activity.currentDomainName);
                    bundle.putString("domainId", activity.currentDomainId);

                    // The current domain travels as the domainName and domainId extras.
                    Intent intent = new Intent(activity, PlanApprochActivity.class);
                    activity.startActivity(intent.putExtras(bundle));
                }

                break;
            default:
                break;
        }

        // Returning true consumes every event, so this listener alone decides between a drag and a
        // tap.
        return true;
    }

}
