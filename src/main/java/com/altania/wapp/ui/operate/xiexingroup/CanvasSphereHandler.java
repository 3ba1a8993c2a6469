/*
 * Drives a CanvasSphere fill animation: each tick redraws, schedules the next one 30 ms later and
 * adds mMaxProgress/30 to mProgress. When mProgress exceeds mMaxProgress or 100, it is clamped to
 * the smaller value and drawn once more, ending the loop.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.os.Handler;
import android.os.Message;

/**
 * 逐步增加CanvasSphere的进度，实现动画效果
 */
class CanvasSphereHandler extends Handler {
    final CanvasSphere sphere;

    CanvasSphereHandler(CanvasSphere canvasSphere) {
        sphere = canvasSphere;
    }

    @Override
    public void handleMessage(Message msg) {
        final int maxProgress = 100;
        final int delayMillis = 30;

        if (sphere.mProgress <= sphere.mMaxProgress && sphere.mProgress <= maxProgress) {
            sphere.postInvalidate();
            // Skipped when mMaxProgress is zero, so a zero target ends the animation after one
            // frame.
            if (0 != Double.doubleToLongBits(sphere.mMaxProgress)) {
                sphere.mHandler.sendEmptyMessageDelayed(0, delayMillis);
                sphere.mProgress += (double) sphere.mMaxProgress / delayMillis;
            }
        } else {
            if (sphere.mMaxProgress > maxProgress) {
                sphere.mProgress = maxProgress;
            } else {
                sphere.mProgress = sphere.mMaxProgress;
            }
            sphere.postInvalidate();
        }
    }
}
