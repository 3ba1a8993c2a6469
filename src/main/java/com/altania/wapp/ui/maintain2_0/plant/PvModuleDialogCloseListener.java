/*
 * Listens for the progress dialog closing behind the PV module screen and resets the activity's
 * mIsToastShow flag to false. It logs only when the flag was set and touches no other state.
 */
package com.altania.wapp.ui.maintain2_0.plant;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

class PvModuleDialogCloseListener implements CustomProgressDialogManager.BehindDialogCloseListener {

    final PvModuleActivity activity;

    PvModuleDialogCloseListener(PvModuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBehindDialogClose() {
        if (activity.mIsToastShow) {
            Log.d("PvModuleActivity", "in onBehindDialogClose");
            activity.mIsToastShow = false;
        }
    }

}
