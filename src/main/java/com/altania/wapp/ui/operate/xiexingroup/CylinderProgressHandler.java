/*
 * Grows a CylinderProgressBar toward mTotalProgress by a thirtieth of the total every 30 ms and
 * resizes the bar on each tick. Once the bar is full, popText is removed from parentLayout and
 * added back at child index 2 with the bar's params.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.os.Handler;
import android.os.Message;

/**
 * 逐步增加CylinderProgressBar的进度，完成后重新添加弹出文字
 *
 */
class CylinderProgressHandler extends Handler {
    final CylinderProgressBar bar;

    CylinderProgressHandler (CylinderProgressBar cylinderProgressBar) {
        bar = cylinderProgressBar;
    }

    @Override
    public void handleMessage(Message msg) {
        if (bar.mProgress < bar.mTotalProgress) {
            final int delayMillis = 30;
            final float progressDiff = 30.0f;

            // Snaps to the total when less than one step remains, e.g. total 90 gives steps of 3
            // and progress 88 ends at exactly 90 rather than going past it.
            if ((bar.mTotalProgress - bar.mProgress) < (bar.mTotalProgress / progressDiff)) {
                bar.mProgress = bar.mTotalProgress;
            } else {
                bar.mProgress += bar.mTotalProgress / progressDiff;
            }

            bar.setCylinderProgressWidth();

            bar.handler.sendEmptyMessageDelayed(0, delayMillis);
        } else {
            if (null != bar.parentLayout) {
                final int index = 2;

                bar.parentLayout.removeView(bar.popText);
                bar.parentLayout.addView(bar.popText, index, bar.params);
            }
        }
    }
}
