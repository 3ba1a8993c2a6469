/*
 * Shows the load-failed toast for the power plan screen when its progress dialog closes, if
 * mIsToastShow was set.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

class PowerPlanBehindDialogCloseListener implements CustomProgressDialogManager.BehindDialogCloseListener {
    
    private final PowerPlanApprochActivity activity;
    
    PowerPlanBehindDialogCloseListener(PowerPlanApprochActivity appa) {
        activity = appa;
    }
    
    @Override
    public void onBehindDialogClose() {
        if (activity.mIsToastShow) {
            Log.d("PowerPlanApprochActivity", "in onBehindDialogClose");
            Toast.makeText(activity, activity.getResources().getString(R.string.loadDataFailed),
                Toast.LENGTH_SHORT).show();
            // Resetting the flag means only a new failure can bring the toast back.
            activity.mIsToastShow = false;
        }
    }
}
