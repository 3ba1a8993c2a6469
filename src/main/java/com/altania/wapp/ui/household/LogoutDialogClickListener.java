/*
 * Logs the user out when the dialog button is pressed. It sets the SSO token to an empty string,
 * invalidates the update manager chosen by the activity's versioncode, finishes the activity,
 * cancels background tasks and flushes the log buffer.
 */
package com.altania.wapp.ui.household;

import android.content.DialogInterface;

import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.update.MyUpdateManager;
import com.altania.wapp.ui.common.update.UpdateManager;

class LogoutDialogClickListener implements DialogInterface.OnClickListener {
    final HouseholdOverviewActivity activity;

    LogoutDialogClickListener(HouseholdOverviewActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        AuthMgr.getInstance().setSSOToken("");

        // A versioncode above 292 invalidates MyUpdateManager; 292 and below invalidate
        // UpdateManager.
        if (activity.versioncode > 292) {
            MyUpdateManager.invalidate();
        } else {
            UpdateManager.invalidate();
        }

        activity.finish();

        WApplication.cancelAllBackgroundTasks();
        Log.flushBuffer();

    }
}
