/*
 * Listens for the progress dialog closing behind the sub-array screen and resets the activity's
 * mIsToastShow flag to false. It logs only when the flag was set and touches no other state.
 */
package com.altania.wapp.ui.maintain2_0.plant;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

class SubArrayDialogCloseListener implements CustomProgressDialogManager.BehindDialogCloseListener {
    final SubArrayActivity activity;

    SubArrayDialogCloseListener(SubArrayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBehindDialogClose() {
        if (activity.mIsToastShow) {
            Log.d("SubArrayActivity", "in onBehindDialogClose");
            activity.mIsToastShow = false;
        }
    }
}
