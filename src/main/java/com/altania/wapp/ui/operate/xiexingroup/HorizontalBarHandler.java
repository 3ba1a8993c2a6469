/*
 * Animates a HorizontalBar by raising mRate toward mRateMax in steps of one thirtieth, once every
 * 30 ms.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.os.Handler;
import android.os.Message;

class HorizontalBarHandler  extends Handler {
    final HorizontalBar bar;
    HorizontalBarHandler(HorizontalBar bar){
        this.bar = bar;
    }
    @Override
    public void handleMessage(Message msg) {
        bar.postInvalidate();
        if (bar.mRate < bar.mRateMax) {

            // Snapping prevents overshoot: with mRateMax 90 the step is 3, so a rate of 88 jumps
            // to 90.
            if (bar.mRateMax - bar.mRate < bar.mRateMax / 30f) {
                bar.mRate = bar.mRateMax;
            } else {
                bar.mRate += bar.mRateMax / 30f;
            }
            // Once the rate reaches the max, no further message is sent and the animation stops.
            bar.mHandler.sendEmptyMessageDelayed(0, 30);
        }
    }
}
