/*
 * When the progress dialog manager reports that its dialog closed, this listener clears
 * StationPersonProfitActivity's mIsToastShow flag.
 */
package com.altania.wapp.ui.household;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

/**
 * for BehindDialogCloseListener
 *
 */
class StationPersonProfitDialogCloseListener implements
        CustomProgressDialogManager.BehindDialogCloseListener {
    final StationPersonProfitActivity activity;

    StationPersonProfitDialogCloseListener(StationPersonProfitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBehindDialogClose() {
        // An unset flag is left alone and nothing is logged, so the log line only marks closes
        // while the flag was set.
        if (activity.mIsToastShow) {
            Log.d("StationPersonPowerReportActivity", "in onBehindDialogClose");
            activity.mIsToastShow = false;
        }
    }
}
