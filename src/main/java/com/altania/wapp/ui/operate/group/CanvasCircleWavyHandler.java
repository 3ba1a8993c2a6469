/*
 * Steps the wavy circle's fill animation. While mProgress is at most both maxProgress and 100, it
 * redraws and adds maxProgress/30 every 30 ms. Once past, progress is clamped to maxProgress, or
 * to 100 with isMax set when the maximum exceeds 100.
 */
package com.altania.wapp.ui.operate.group;

import android.os.Handler;
import android.os.Message;

/**
 * <p>
 *     扭曲圆形Handler
 * </p>
 */


class CanvasCircleWavyHandler extends Handler {

    final CanvasCircleWavy wavy;

    CanvasCircleWavyHandler(CanvasCircleWavy wavy) {
        this.wavy = wavy;
    }

    @Override
    public void handleMessage(Message msg) {

        if (wavy.mProgress <= wavy.maxProgress && wavy.mProgress <= 100) {
            this.wavy.postInvalidate();

            // A zero maximum adds nothing and does not reschedule, so the loop ends after one
            // redraw; e.g. maximum 60 steps by 2.
            if (Double.doubleToLongBits(wavy.maxProgress) != Double.doubleToLongBits(0.0)) {
                wavy.mProgress += wavy.maxProgress / 30;
                this.wavy.mHandler.sendEmptyMessageDelayed(0, 30);
            }

        } else {
            if (wavy.maxProgress > 100) {
                wavy.isMax = true;
                wavy.mProgress = 100;
            } else {
                wavy.mProgress = wavy.maxProgress;
            }
            wavy.postInvalidate();
        }
    }
}
