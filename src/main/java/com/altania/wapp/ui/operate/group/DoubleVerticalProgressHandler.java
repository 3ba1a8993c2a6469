/*
 * Animates two sets of vertical bars in DoubleVerticalProgress together. Each tick moves every
 * unfinished value in mProgress1Data and mProgress2Data a thirtieth of its own maximum closer,
 * then redraws once. mIsNeed2Send gathers whether anything moved across both loops, decides the
 * reschedule, and is cleared at the end of each tick.
 */
package com.altania.wapp.ui.operate.group;

import android.os.Handler;
import android.os.Message;

class DoubleVerticalProgressHandler extends Handler {
    final DoubleVerticalProgress progress;

    DoubleVerticalProgressHandler(DoubleVerticalProgress progress) {
        this.progress = progress;
    }

    @Override
    public void handleMessage(Message msg) {
        // Data arrays are indexed by their maxima arrays' lengths, so each must be at least that
        // long.
        for (int i = 0; i < progress.mProgress1DataMaxs.length; i++) {
            // Entries whose maximum is Double.MIN_VALUE are skipped, as are those already at their
            // maximum; e.g. maximum 90 adds 3 per tick and snaps to 90 once within 3.
            if (Double.MIN_VALUE != progress.mProgress1DataMaxs[i]
                    && progress.mProgress1Data[i] < progress.mProgress1DataMaxs[i]) {
                if ((progress.mProgress1DataMaxs[i] - progress.mProgress1Data[i]) < ((double) progress.mProgress1DataMaxs[i] / 30.0)) {
                    progress.mProgress1Data[i] = progress.mProgress1DataMaxs[i];
                } else {
                    progress.mProgress1Data[i] += (progress.mProgress1DataMaxs[i] / 30.0);
                }
                progress.mIsNeed2Send = true;
            }
        }
        for (int i = 0; i < progress.mProgress2DataMaxs.length; i++) {
            if (Double.MIN_VALUE != progress.mProgress2DataMaxs[i]
                    && progress.mProgress2Data[i] < progress.mProgress2DataMaxs[i]) {
                if ((progress.mProgress2DataMaxs[i] - progress.mProgress2Data[i]) < ((double) progress.mProgress2DataMaxs[i] / 30.0)) {
                    progress.mProgress2Data[i] = progress.mProgress2DataMaxs[i];
                } else {
                    progress.mProgress2Data[i] += (progress.mProgress2DataMaxs[i] / 30.0);
                }
                progress.mIsNeed2Send = true;
            }
        }
        progress.postInvalidate();
        // With no entry moved, this redraw is the last and the animation stops until another
        // message arrives.
        if (progress.mIsNeed2Send) {
            progress.mHandler.sendEmptyMessageDelayed(0, 30);
        }
        progress.mIsNeed2Send = false;
    }
}
