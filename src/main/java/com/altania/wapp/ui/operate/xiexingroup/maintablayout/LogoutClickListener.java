/*
 * Logout confirmation handler. It clears cached server data, invalidates the update manager and
 * stops the overview, then empties the SSO token and closes this and every other activity before
 * cancelling background tasks and flushing the log.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout;

import android.content.DialogInterface;

import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.ui.common.update.MyUpdateManager;
import com.altania.wapp.ui.common.update.UpdateManager;

class LogoutClickListener implements DialogInterface.OnClickListener{
    final MainTabLayoutActivity activity;
    LogoutClickListener(MainTabLayoutActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        SvrVarietyLocalData.getInstance().clearData();
        // A versioncode above 292 selects MyUpdateManager; otherwise UpdateManager is
        // invalidated.
        if (activity.versioncode > 292) {
            MyUpdateManager.invalidate();
        } else {
            UpdateManager.invalidate();
        }
        activity.stopOverView();
        AuthMgr.getInstance().setSSOToken("");
        activity.finish();

        // Background tasks are cancelled and all activities finished after this activity's own
        // finish call; the log buffer is flushed last.
        WApplication.cancelAllBackgroundTasks();
        ((WApplication) WApplication.getContext()).finishAllActivities();
        Log.flushBuffer();
    }
}
