/*
 * Logs the user out when the logout dialog is confirmed. It resets the update manager chosen by
 * version code, clears the SSO token, closes the activity, cancels background tasks and flushes
 * the log buffer.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.content.DialogInterface;

import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.update.MyUpdateManager;
import com.altania.wapp.ui.common.update.UpdateManager;

class BackupLogoutDialogListener implements DialogInterface.OnClickListener {
    
    private final OperateOverViewBackupActivity activity;
    
    BackupLogoutDialogListener(OperateOverViewBackupActivity oova) {
        activity = oova;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Version codes above 1000 use MyUpdateManager and all others use UpdateManager; for
        // example, 1001 picks MyUpdateManager and 1000 picks UpdateManager.
        if (activity.versioncode > 1000) {
            MyUpdateManager.invalidate();
        } else {
            UpdateManager.invalidate();
        }
        AuthMgr.getInstance().setSSOToken(""); // 注销清空SSOToken
        activity.finish();
        WApplication.cancelAllBackgroundTasks();
        Log.flushBuffer();
    }
}
