/*
 * Runs when the statistics progress dialog closes: if the activity's mIsToastShow flag is set it
 * logs once and clears it, so the flag is cleared for the next round of requests.
 */
package com.altania.wapp.ui.operate.group;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

class StatisticsDialogCloseListener implements CustomProgressDialogManager.BehindDialogCloseListener {
    final StatisticsMainActivity activity;

    StatisticsDialogCloseListener(StatisticsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBehindDialogClose() {
        if (activity.mIsToastShow) {
            Log.d("StatisticsMainActivity", "in onBehindDialogClose");
            activity.mIsToastShow = false;
        }
    }
}
