/*
 * Lets the user drag an image view around a container while still treating a short tap as a click.
 * Touch positions are kept in fields of OperateOverViewFragmentNew. The down event sets both the
 * running position and the start position. Each move shifts the view by the distance since the
 * last event. The up event compares the final position with the start.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

class DragTouchListener implements View.OnTouchListener {
  private final OperateOverViewFragmentNew fragment;
  private final ImageView dragView;

  DragTouchListener(OperateOverViewFragmentNew fragment, ImageView dragView) {
    this.fragment = fragment;
    this.dragView = dragView;
  }

  @Override public boolean onTouch(View view, MotionEvent event) {
    switch(event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        fragment.lastX = event.getRawX();
        fragment.lastY = event.getRawY();
        fragment.mTouchStartX = event.getRawX();
        fragment.mTouchStartY = event.getRawY();
        break;
      case MotionEvent.ACTION_MOVE:
        // Each delta is old position minus new, so moving the finger from rawX 100 to 130 gives dx
        // -30 and targetX = x + 30.
        float dx = fragment.lastX - event.getRawX();
        float dy = fragment.lastY - event.getRawY();
        float targetY = dragView.getY() - dy;
        float targetX = dragView.getX() - dx;
        // Clamp so the whole view stays inside the container, between 0 and container size minus
        // view size.
        if (targetY < 0) {
          targetY = 0;
        } else if(targetY > fragment.containerHeight - dragView.getHeight()) {
          targetY = fragment.containerHeight - dragView.getHeight();
        }
        if (targetX < 0) {
          targetX = 0;
        } else if(targetX > fragment.containerWidth - dragView.getWidth()) {
          targetX = fragment.containerWidth - dragView.getWidth();
        }
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(dragView, "y",
            dragView.getY(), targetY);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(dragView, "x",
            dragView.getX(), targetX);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorX, animatorY);
        // A zero duration places the view at once.
        animatorSet.setDuration(0);
        animatorSet.start();
        fragment.lastX = event.getRawX();
        fragment.lastY = event.getRawY();
        break;
      case MotionEvent.ACTION_UP:
        float endX = event.getRawX(); // 当手指离开屏幕时x轴距离
        float endY = event.getRawY(); // 当手指离开屏幕时y轴距离
        // A movement of at most 5 px on both axes counts as a tap. Because onTouch consumes every
        // event, the view's own click handling never runs, and this is where the tap is acted on.
        if (Math.abs(endX - fragment.mTouchStartX) <= 5.0f
            && Math.abs(endY - fragment.mTouchStartY) <= 5.0f) {
            fragment.settingItem(view);
        }
        break;
    }
    return true;
  }
}
