/*
 * Exits the app from the overview fragment's confirm dialog. It blanks the SSO token, sends an
 * exit broadcast that only holders of the activity-finish permission receive, and finishes the
 * host activity. Finally it releases update-manager state and the log buffer.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.update.MyUpdateManager;
import com.altania.wapp.ui.common.update.UpdateManager;

class OverViewExitDialogListener
        implements android.content.DialogInterface.OnClickListener
{
    final OverViewFragment fragment;

    OverViewExitDialogListener(OverViewFragment overviewfragment)
    {
        super();
        fragment = overviewfragment;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        Intent intent = new Intent();
        intent.setAction("ACTION_APP_EXIT");
        AuthMgr.getInstance().setSSOToken("");
        fragment.mContext.sendBroadcast(intent, "com.altania.wapp.permission.ACTIVITY_FINISH");
        ((Activity)fragment.mContext).finish();
        WApplication.d();
        // The threshold here is 292: a version code of 293 invalidates MyUpdateManager, while 292
        // or lower uses UpdateManager.
        if (fragment.versioncode > 292)
        {
            MyUpdateManager.invalidate();
        } else
        {
            UpdateManager.invalidate();
        }
        Log.flushBuffer();
    }
}
