/*
 * Animates a CanvasCircleWavy: each tick redraws, adds maxProgress/30 to mProgress and schedules
 * the next tick 30 ms later. Once mProgress passes maxProgress or 100, it is clamped to the
 * smaller of the two and drawn once more, and isMax is set when the target exceeded 100.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.os.Handler;
import android.os.Message;

/**
 * 逐步增加CanvasCircleWavy的进度，实现动画效果
 */
class CanvasCircleWavyHandler extends Handler {
    final CanvasCircleWavy wavy;

    CanvasCircleWavyHandler(CanvasCircleWavy parent) {
        wavy = parent;
    }

    @Override
    public void handleMessage(Message msg) {
        final double extentProgress = 100;
        final int delayMillis = 30;

        if (wavy.mProgress <= wavy.maxProgress && wavy.mProgress <= extentProgress) {
            wavy.postInvalidate();
            // A zero maxProgress would give a zero step, so the loop stops after a single redraw.
            if (0 != Double.doubleToLongBits(wavy.maxProgress)) {
                // E.g. maxProgress 60 adds 2 per tick, giving roughly 31 ticks before the clamp
                // branch runs.
                wavy.mProgress += wavy.maxProgress / delayMillis;
                wavy.mHandler.sendEmptyMessageDelayed(0, delayMillis);
            }
            
        } else {
            if (wavy.maxProgress > extentProgress) {
                wavy.isMax = true;
                wavy.mProgress = extentProgress;
            } else {
                wavy.mProgress = wavy.maxProgress;
            }
            wavy.postInvalidate();
        }
    }
}
