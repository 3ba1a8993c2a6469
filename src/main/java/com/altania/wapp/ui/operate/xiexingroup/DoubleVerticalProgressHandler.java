/*
 * Moves both groups of bars in a DoubleVerticalProgress toward their maxima, each bar rising by a
 * thirtieth of its own maximum per tick. Any bar that moves sets mIsNeed2Send, which schedules
 * another tick 30 ms later. When no bar moves, the loop stops after a final redraw.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.os.Handler;
import android.os.Message;

/**
 * 逐步增加DoubleVerticalProgress两组进度，直到全部达到最大值
 *
 */
class DoubleVerticalProgressHandler extends Handler {
    final DoubleVerticalProgress progress;

    DoubleVerticalProgressHandler(DoubleVerticalProgress doubleVerticalProgress) {
        progress = doubleVerticalProgress;
    }

    @Override
    public void handleMessage(Message msg) {
        final int size = 30;

        for (int index = 0; index < progress.mProgress1DataMaxs.length; index++) {
            // Bars whose maximum equals Double.MIN_VALUE, or that have already reached their
            // maximum, are skipped and do not keep the loop running.
            if (Double.MIN_VALUE == progress.mProgress1DataMaxs[index]
                    || !(progress.mProgress1Data[index] < progress.mProgress1DataMaxs[index])) {
                continue;
            }

            // E.g. a maximum of 90 gives steps of 3; at 88 the remaining 2 is less than one step,
            // so the bar snaps to 90.
            if ((progress.mProgress1DataMaxs[index] - progress.mProgress1Data[index])
                    < progress.mProgress1DataMaxs[index] / size) {
                progress.mProgress1Data[index] = progress.mProgress1DataMaxs[index];
            } else {
                progress.mProgress1Data[index] += progress.mProgress1DataMaxs[index] / size;
            }

            progress.mIsNeed2Send = true;
        }

        // The second group follows the same rules with its own arrays; each data array is indexed
        // by its maxima array's length, so it must be at least as long.
        for (int index = 0; index < progress.mProgress2DataMaxs.length; index++) {
            if (Double.MIN_VALUE == progress.mProgress2DataMaxs[index]
                    || !(progress.mProgress2Data[index] < progress.mProgress2DataMaxs[index])) {
                continue;
            }

            if ((progress.mProgress2DataMaxs[index] - progress.mProgress2Data[index])
                    < progress.mProgress2DataMaxs[index] / size) {
                progress.mProgress2Data[index] = progress.mProgress2DataMaxs[index];
            } else {
                progress.mProgress2Data[index] += progress.mProgress2DataMaxs[index] / size;
            }

            progress.mIsNeed2Send = true;
        }

        progress.postInvalidate();

        if (progress.mIsNeed2Send) {
            final int duration = 30;
            progress.mHandler.sendEmptyMessageDelayed(0, duration);
        }

        // Cleared after the check so the next tick starts with no recorded movement.
        progress.mIsNeed2Send = false;
    }
}
