/*
 * Animates a ThreePartCircle sweep: each message 0 adds 10 to mProgress, redraws and reschedules
 * itself after 20 ms until progress passes 360, then clamps it to 360 for a final redraw.
 */
package com.altania.wapp.ui.operate.group;

import android.os.Handler;
import android.os.Message;

/**
 * <p>
 *     三段圆Handler
 * </p>
 */


class ThreePartCircleHandler extends Handler {
    final ThreePartCircle circle;

    ThreePartCircleHandler(ThreePartCircle circle) {
        this.circle = circle;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                circle.mProgress += 10;
                // From 0, thirty-six steps reach 360 and keep going; the 37th gives 370, which is
                // clamped back to 360.
                if (circle.mProgress <= 360) {
                    circle.handler.sendEmptyMessageDelayed(0, 20);
                    circle.postInvalidate();
                } else {
                    circle.mProgress = 360;
                    circle.postInvalidate();
                }
                break;
            default:
                break;
        }
    }
}
