/*
 * Exit confirmation for NewOverViewActivity: clears the sign-on token, invalidates one of two
 * update managers, finishes the activity, calls WApplication.d() and then flushes buffered logs.
 */
package com.altania.wapp.ui.operate.center;

import android.content.DialogInterface;

import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.update.MyUpdateManager;
import com.altania.wapp.ui.common.update.UpdateManager;

class NewOverViewExitClickListener implements DialogInterface.OnClickListener {
    final NewOverViewActivity activity;

    NewOverViewExitClickListener(NewOverViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AuthMgr.getInstance().setSSOToken("");
        // The version code is read fresh here and stored on the activity. Above 292,
        // MyUpdateManager is invalidated; otherwise the older UpdateManager is.
        this.activity.versioncode = MyUpdateManager.getInstance().getVersionCode(this.activity.mContext);
        if (this.activity.versioncode > 292) {
            MyUpdateManager.invalidate();
        } else {
            UpdateManager.invalidate();
        }

        this.activity.finish();
        WApplication.d();
        Log.flushBuffer();
    }
}
