/*
 * Grows the cylinder bar's mProgress toward mTotalProgress by a thirtieth per 30 ms tick, resizing
 * the bar each time. Once full, popText is removed from parentLayout and added back at child index
 * 2 with bar.params.
 */
package com.altania.wapp.ui.operate.group;

import android.os.Handler;
import android.os.Message;

/**
 * <p>
 *     进度Handler
 * </p>
 */


class CylinderProgressHandler extends Handler {
    final CylinderProgressBar bar;

    CylinderProgressHandler(CylinderProgressBar bar) {
        this.bar = bar;
    }

    @Override
    public void handleMessage(Message msg) {
        if (bar.mProgress < bar.mTotalProgress) {
            // The last step snaps to the total instead of overshooting; e.g. total 100 and
            // progress 98 differ by 2, under 3.33, so progress becomes 100.
            if ((bar.mTotalProgress - bar.mProgress) < (bar.mTotalProgress / 30.0f)) {
                bar.mProgress = bar.mTotalProgress;
            } else {
                bar.mProgress += (bar.mTotalProgress / 30.0f);
            }

            bar.setCylinderProgressWidth();
            bar.handler.sendEmptyMessageDelayed(0, 30);
        } else {
            if (bar.parentLayout != null) {
                bar.parentLayout.removeView(bar.popText);
                bar.parentLayout.addView(bar.popText, 2, bar.params);
            }
        }
    }
}
