/*
 * When the progress dialog manager reports that its dialog closed, this listener clears
 * HouseholdOverviewActivity's mIsToastShow flag.
 */
package com.altania.wapp.ui.household;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

class HouseholdOverviewDialogCloseListener implements
        CustomProgressDialogManager.BehindDialogCloseListener {
    final HouseholdOverviewActivity activity;

    HouseholdOverviewDialogCloseListener(HouseholdOverviewActivity HouseholdOverviewActivity) {
        activity = HouseholdOverviewActivity;
    }

    @Override
    public void onBehindDialogClose() {
        // An unset flag is left untouched and nothing is logged, so the log line only appears for
        // closes that follow a set flag.
        if (activity.mIsToastShow) {
            Log.d("HouseholdOverviewActivity", "in onBehindDialogClose");
            activity.mIsToastShow = false;
        }
    }


}
