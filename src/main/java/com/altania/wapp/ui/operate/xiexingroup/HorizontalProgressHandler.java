/*
 * Animates a HorizontalProgress by raising mProgress toward progressMax in steps of one thirtieth,
 * redrawing and rescheduling every 30 ms until it is full.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.os.Handler;
import android.os.Message;

class HorizontalProgressHandler extends Handler {
    final HorizontalProgress progress;
    HorizontalProgressHandler(HorizontalProgress progress){
        this.progress = progress;
    }
    @Override
    public void handleMessage(Message message) {
        if (progress.mProgress < progress.progressMax) {
            // When less than one step remains, progress snaps to the max, for example at
            // progressMax 60 the step is 2.0, so 59 becomes 60.
            if (progress.progressMax - progress.mProgress < progress.progressMax / 30.0) {
                progress.mProgress = progress.progressMax;
                progress.isMax = true;
            } else {
                progress.mProgress += progress.progressMax / 30.0;
            }
            progress.postInvalidate();
            // Rescheduling only happens below the max, so the loop ends once the value reaches it.
            progress.mHandler.sendEmptyMessageDelayed(0, 30);
        }

        progress.isMax = false;
    }
}
