/*
 * Steps the sphere fill toward mMaxProgress in thirtieths every 30 ms, redrawing each step. On
 * overshoot it clamps progress to mMaxProgress, or to 100 when the maximum is higher.
 */
package com.altania.wapp.ui.operate.group;

import android.os.Handler;
import android.os.Message;

/**
 * <p>
 *     球体Handler
 * </p>
 */


class CanvasSphereHandler extends Handler {
    final CanvasSphere sphere;

    CanvasSphereHandler(CanvasSphere sphere) {
        this.sphere = sphere;
    }

    @Override
    public void handleMessage(Message msg) {
        if (sphere.mProgress <= sphere.mMaxProgress && sphere.mProgress <= 100) {
            sphere.postInvalidate();

            // A zero maximum stops after one redraw; e.g. maximum 150 grows by 5 per step to 105,
            // then clamps to 100.
            if (Double.doubleToLongBits(sphere.mMaxProgress) != Double.doubleToLongBits(0.0)) {
                sphere.mHandler.sendEmptyMessageDelayed(0, 30);
                sphere.mProgress += sphere.mMaxProgress / 30;
            }

        } else {
            if (sphere.mMaxProgress > 100) {
                sphere.mProgress = 100;
            } else {
                sphere.mProgress = sphere.mMaxProgress;
            }
            sphere.postInvalidate();
        }
    }
}
