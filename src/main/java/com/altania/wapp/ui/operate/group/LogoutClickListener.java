/*
 * Logs the user out when the dialog button is pressed. It invalidates the update manager, clears
 * the SSO token, finishes the activity, cancels background tasks and flushes the log buffer.
 */
package com.altania.wapp.ui.operate.group;

import android.content.DialogInterface;

import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.update.MyUpdateManager;
import com.altania.wapp.ui.common.update.UpdateManager;

class LogoutClickListener implements DialogInterface.OnClickListener {
    final OperateOverViewActivity activity;

    LogoutClickListener(OperateOverViewActivity operateOverViewActivity) {
        this.activity = operateOverViewActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A versioncode above 292 selects MyUpdateManager, and a lower one selects UpdateManager;
        // only the matching manager is invalidated.
        if (activity.versioncode > 292) {
            MyUpdateManager.invalidate();
        } else {
            UpdateManager.invalidate();
        }
        AuthMgr.getInstance().setSSOToken("");
        activity.finish();
        WApplication.cancelAllBackgroundTasks();
        Log.flushBuffer();
    }
}
