/*
 * Exits the app from the switch-over activity's confirm dialog. It clears local server data and
 * the SSO token, then stops the overview. It then sends an exit broadcast that only holders of the
 * activity-finish permission receive, finishes the activity, and releases update-manager state and
 * buffered logs.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.ui.common.update.MyUpdateManager;
import com.altania.wapp.ui.common.update.UpdateManager;

class SwitchOverExitDialogListener
        implements android.content.DialogInterface.OnClickListener
{
    final SwitchOverActivity activity;

    SwitchOverExitDialogListener(SwitchOverActivity switchoveractivity)
    {
        super();
        activity = switchoveractivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        SvrVarietyLocalData.getInstance().clearData();
        Intent intent = new Intent();
        intent.setAction("ACTION_APP_EXIT");
        AuthMgr.getInstance().setSSOToken("");
        activity.stopOverView();
        // The broadcast is sent before this activity finishes, so other screens receive the exit
        // request while it is still running.
        activity.mContext.sendBroadcast(intent, "com.altania.wapp.permission.ACTIVITY_FINISH");
        ((Activity)activity.mContext).finish();
        WApplication.d();
        // The version code picks the update manager to invalidate: 1001 uses MyUpdateManager,
        // while 1000 or lower uses UpdateManager.
        if (activity.versioncode > 1000)
        {
            MyUpdateManager.invalidate();
        } else
        {
            UpdateManager.invalidate();
        }
        Log.flushBuffer();
    }
}
