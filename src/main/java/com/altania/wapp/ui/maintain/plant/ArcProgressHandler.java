/*
 * Animates an ArcProgressView: each message 0 redraws, adds 10 to mStepProgress and re-sends
 * itself after 30 ms until the value reaches 360, where it is clamped and drawn once more.
 * Starting from 0 that is 36 delayed steps, about 1.1 seconds.
 */
package com.altania.wapp.ui.maintain.plant;

import android.os.Handler;
import android.os.Message;

class ArcProgressHandler extends Handler {
    final ArcProgressView arcProgressView;

    ArcProgressHandler(ArcProgressView arcProgressView) {
        this.arcProgressView = arcProgressView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            if (arcProgressView.mStepProgress < 360) {
                arcProgressView.postInvalidate();
                arcProgressView.mStepProgress += 10;
                arcProgressView.handler.sendEmptyMessageDelayed(0, 30);
            } else {
                arcProgressView.mStepProgress = 360;
                arcProgressView.postInvalidate();
            }
            break;
        default:
            break;
        }
    }
}
