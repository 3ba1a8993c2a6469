/*
 * Exit confirmation for OverviewActivity: broadcasts ACTION_APP_EXIT, clears the sign-on token,
 * finishes the context's activity, calls WApplication.d(), invalidates one of two update managers,
 * then flushes buffered logs.
 */
package com.altania.wapp.ui.operate.center;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.update.MyUpdateManager;
import com.altania.wapp.ui.common.update.UpdateManager;

class OverviewExitClickListener implements DialogInterface.OnClickListener {
    final OverviewActivity activity;

    OverviewExitClickListener(OverviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent;
        OverviewActivity overview = this.activity;
        (intent = new Intent()).setAction("ACTION_APP_EXIT");
        AuthMgr.getInstance().setSSOToken("");
        // Only receivers holding the named permission get this broadcast, and it is sent before
        // this activity finishes.
        overview.mContext.sendBroadcast(intent, "com.altania.wapp.permission.ACTIVITY_FINISH");
        ((Activity)overview.mContext).finish();
        WApplication.d();
        // versioncode is not re-read here, so the value the activity already holds decides which
        // manager is invalidated.
        if (this.activity.versioncode > 292) {
            MyUpdateManager.invalidate();
        } else {
            UpdateManager.invalidate();
        }

        Log.flushBuffer();
    }
}
