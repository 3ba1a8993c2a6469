/*
 * When the dialog behind PowerPlanApprochActivity's progress dialog closes, resets the activity's
 * mIsToastShow to false. It logs only if the flag was true; otherwise nothing changes.
 */
package com.altania.wapp.ui.operate.group;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

class PowerPlanDialogCloseListener implements CustomProgressDialogManager.BehindDialogCloseListener {

    final PowerPlanApprochActivity activity;

    PowerPlanDialogCloseListener(final PowerPlanApprochActivity powerPlanApprochActivity) {
        activity = powerPlanApprochActivity;
    }

    @Override
    public void onBehindDialogClose() {
        if (activity.mIsToastShow) {
            Log.d("PowerPlanApprochActivity", "in onBehindDialogClose");
            
            activity.mIsToastShow = false;
        }
    }

}
