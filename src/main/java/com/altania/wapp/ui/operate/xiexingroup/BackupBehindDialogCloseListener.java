/*
 * Shows the load-failed toast once, when the progress dialog behind the screen closes, but only if
 * mIsToastShow was set by a failure.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

class BackupBehindDialogCloseListener implements CustomProgressDialogManager.BehindDialogCloseListener {
    private final OperateOverViewBackupActivity activity;
    
    BackupBehindDialogCloseListener(OperateOverViewBackupActivity oova) {
        activity = oova;
    }

    @Override
    public void onBehindDialogClose() {
        if (activity.mIsToastShow) {
            Log.d("OperateOverViewActivity", "in onBehindDialogClose");
            Toast.makeText(activity, activity.getResources().getString(R.string.loadDataFailed), 
                Toast.LENGTH_SHORT).show();
            // Clearing the flag keeps later dialog closes silent until a new failure sets it
            // again.
            activity.mIsToastShow = false;
        }
    }
}
