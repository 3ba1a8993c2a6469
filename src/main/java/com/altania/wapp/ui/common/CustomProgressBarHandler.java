/*
 * Drives the animation of CustomProgressBar. Each message.what from 0 to 2 selects one of three
 * bars. That bar's displayed value in arrayData is stepped toward its target in arrayDataCaches,
 * the view is redrawn, and the same message is re-posted. The chain ends on its own once the value
 * reaches its target.
 */
package com.altania.wapp.ui.common;

import android.os.Handler;
import android.os.Message;

class CustomProgressBarHandler extends Handler {
    final CustomProgressBar progressBar;

    CustomProgressBarHandler(CustomProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    // Moves the value one step (a 40th of the target) towards the target and schedules the next step.
    private double advanceProgress(double progressPiece, double progressCache, int messageType) {
        // Once the value is at or above its target, nothing is redrawn or rescheduled and the
        // value is returned unchanged. This is what ends the chain.
        if(progressPiece < progressCache) {
            // The last step snaps to the target instead of overshooting it. For example, with
            // target 80 the step is 2, so a value of 79 jumps to 80 and the next message stops the
            // loop.
            if(progressCache - progressPiece < progressCache / 40.0) {
                progressPiece = progressCache;
            }
            else {
                progressPiece += progressCache / 40.0;
            }

            this.progressBar.postInvalidate();
            // A new step is queued every 30 ms. Starting from 0, it takes about 40 steps, or
            // roughly 1.2 s, to reach the target.
            this.progressBar.mHandler.sendEmptyMessageDelayed(messageType, 30);
        }

        return progressPiece;
    }

    public void handleMessage(Message message) {
        // The message code is the array index, so any code other than 0, 1 or 2 is ignored.
        switch(message.what) {
            case 0: {
                this.progressBar.arrayData[0] = this.advanceProgress(this.progressBar.arrayData[0], this.progressBar.arrayDataCaches[0], 0);
                break;
            }
            case 1: {
                this.progressBar.arrayData[1] = this.advanceProgress(this.progressBar.arrayData[1], this.progressBar.arrayDataCaches[1], 1);
                break;
            }
            case 2: {
                this.progressBar.arrayData[2] = this.advanceProgress(this.progressBar.arrayData[2], this.progressBar.arrayDataCaches[2], 2);
                break;
            }
        }
    }
}
