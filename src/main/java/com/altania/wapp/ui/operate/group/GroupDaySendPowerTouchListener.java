/*
 * Makes a floating ImageView draggable inside its RelativeLayout and turns a tap on it into
 * opening ProductPowerPkActivity. Down records start and last raw positions on GroupDaySendPower.
 * Each move shifts the view by the raw delta since the last event, clamped to the container's
 * measured size. Up opens the PK screen only if the finger stayed within 5 px of the start on both
 * axes. Every event is consumed.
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

/**
 * <p>
 *     拖动悬浮按钮,点击进入PK界面
 * </p>
 */


class GroupDaySendPowerTouchListener implements View.OnTouchListener {
    final GroupDaySendPower power;
    final RelativeLayout layout;
    final ImageView view;

    GroupDaySendPowerTouchListener(GroupDaySendPower power, RelativeLayout layout, ImageView view) {
        this.power = power;
        this.layout = layout;
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Size is cached only while containerHeight is still 0, so a later resize is not picked
        // up.
        if (power.containerHeight == 0) {
            power.containerHeight = layout.getMeasuredHeight();
            power.containerWidth = layout.getMeasuredWidth();
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                power.lastX = event.getRawX();
                power.lastY = event.getRawY();
                power.mTouchStartX = event.getRawX();
                power.mTouchStartY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                power.settintImteIsMove = true;
                // Deltas are last minus current, so subtracting them moves the view with the
                // finger; e.g. last X 100 and now 130 give dx -30 and newX = x + 30.
                float dx = power.lastX - event.getRawX();
                float dy = power.lastY - event.getRawY();
                float newY = view.getY() - dy;
                float newX = view.getX() - dx;
                // Clamps keep the whole view inside the container; e.g. a container 800 high and a
                // view 100 high limit y to 0 through 700.
                if (newY < 0) {
                    newY = 0;
                } else if (newY > power.containerHeight - view.getHeight()) {
                    newY = power.containerHeight - view.getHeight();
                }

                if (newX < 0) {
                    newX = 0;
                } else if (newX > power.containerWidth - view.getWidth()) {
                    newX = power.containerWidth - view.getWidth();
                }

                ObjectAnimator yAnimator = ObjectAnimator.ofFloat(view, "y",
                        view.getY(), newY);
                ObjectAnimator xAnimator = ObjectAnimator.ofFloat(view, "x",
                        view.getX(), newX);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(xAnimator, yAnimator);
                // Zero duration applies the new x and y at once through the animators.
                set.setDuration(0);
                set.start();
                // Last position is updated after each move, so the next delta counts only from
                // this event.
                power.lastX = event.getRawX();
                power.lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                float eventX = event.getRawX();
                float eventY = event.getRawY();
                // Travel over 5 px on either axis counts as a drag and ends here without
                // navigating.
                if (Math.abs(eventX - power.mTouchStartX) > 5.0f
                        || Math.abs(eventY - power.mTouchStartY) > 5.0f) {
                    break;
                }

                // 进入Pk界面.
                Bundle extras = new Bundle();
                extras.putString("domainName", power.currentDomainName);
                // Current domain name and id go as extras so the PK screen opens on the domain
                // shown here.
                extras.putString(OperateOverViewActivity.KEY_DOMAINID, power.currentDomainId);
                power.startActivity(new Intent(power, ProductPowerPkActivity.class)
                        .putExtras(extras));
                break;
            default:
                break;
        }
        return true;
    }
}
