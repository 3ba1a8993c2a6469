/*
 * Clears StationPersonPowerActivity's mIsToastShow flag when the progress dialog manager reports
 * its dialog closed, logging only when the flag was set.
 */
package com.altania.wapp.ui.household;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

class DialogCloseListener3 implements CustomProgressDialogManager.BehindDialogCloseListener {
    /** outer class */
    final StationPersonPowerActivity activity;

    DialogCloseListener3(StationPersonPowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBehindDialogClose() {
        // The debug line is written only when a toast was flagged, and then the flag is reset.
        if (activity.mIsToastShow) {
            Log.d("StationPersonPowerReportActivity", "in onBehindDialogClose");
            activity.mIsToastShow = false;
        }
    }
}
