/*
 * Handles the logout confirmation in a fixed order: it clears the server-variant local data and
 * invalidates the update manager that matches the station's version code. It then replaces the SSO
 * token, closes the station list activity, cancels background tasks and flushes buffered log
 * output.
 */
package com.altania.wapp.ui.maintain;

import android.content.DialogInterface;

import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.ui.common.update.MyUpdateManager;
import com.altania.wapp.ui.common.update.UpdateManager;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final MiantainStationListNew station;

    LogoutConfirmListener(MiantainStationListNew station) {
        this.station = station;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SvrVarietyLocalData.getInstance().clearData();
        // A code above 1000, e.g. 1001, invalidates MyUpdateManager; 1000 or less invalidates
        // UpdateManager.
        if (this.station.versioncode > 1000) {
            MyUpdateManager.invalidate();
        } else {
            UpdateManager.invalidate();
        }
        AuthMgr.getInstance().setSSOToken("");
        this.station.finish();
        WApplication.cancelAllBackgroundTasks();
        Log.flushBuffer();
    }
}
