/*
 * Each message redraws HorizontalBar, then moves mRate a thirtieth of mRateMax closer, snapping
 * once within a step, and reschedules in 30 ms; the snapped value is drawn by the next message,
 * which stops.
 */
package com.altania.wapp.ui.operate.group;

import android.os.Handler;
import android.os.Message;

class HorizontalBarHandler extends Handler {

    final HorizontalBar bar;

    HorizontalBarHandler(HorizontalBar bar) {
        this.bar = bar;
    }

    @Override
    public void handleMessage(Message msg) {
        bar.postInvalidate();

        if (bar.mRate < bar.mRateMax) {
            if ((bar.mRateMax - bar.mRate) < (bar.mRateMax / 30.0f)) {
                bar.mRate = bar.mRateMax;
            } else {
                bar.mRate += (bar.mRateMax / 30.0f);
            }
            bar.mHandler.sendEmptyMessageDelayed(0, 30);
        }
    }

}
