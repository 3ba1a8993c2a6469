/*
 * Shows a one-time "load data failed" toast when the progress dialog of
 * PowerPlanApprochActivityForGcl closes, but only if mIsToastShow was set on the activity
 * beforehand.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

class PowerPlanApprochActivityForGclCloseListener implements
        CustomProgressDialogManager.BehindDialogCloseListener {
    final PowerPlanApprochActivityForGcl activityForGcl;

    PowerPlanApprochActivityForGclCloseListener(
            PowerPlanApprochActivityForGcl activity) {
        this.activityForGcl = activity;
    }

    @Override
    public void onBehindDialogClose() {
        if (activityForGcl.mIsToastShow) {
            Log.d("PowerPlanApprochActivity", "in onBehindDialogClose");
            Toast.makeText(
                    activityForGcl,
                    activityForGcl.getResources().getString(
                            R.string.loadDataFailed), Toast.LENGTH_SHORT)
                    .show();
            // The flag is cleared after showing, so later dialog closes stay silent until a new
            // failure sets it again.
            activityForGcl.mIsToastShow = false;
        }
    }

}
