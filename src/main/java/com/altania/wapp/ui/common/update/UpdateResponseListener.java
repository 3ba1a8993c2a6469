/*
 * Umeng update callback that logs each returned status together with the formatted response, and
 * shows the update dialog through UpdateManager only when the status is 0; every other status is
 * only logged.
 */
package com.altania.wapp.ui.common.update;

import android.content.Context;

import com.altania.wapp.platform.logmgr.Log;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UpdateResponseListener implements UmengUpdateListener {

    final UpdateManager manager;

    final Context context;

    UpdateResponseListener(UpdateManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        // The log line has the form "(status, response)", e.g. "(0, ...)" when an update is found.
        Log.i("UpdateManager", "(" + updateStatus + ", " + manager.updateResponseToString(updateInfo) + ")");
        switch (updateStatus) {
            // Status 0 passes the stored context and the response to showDialog; other statuses
            // fall to the empty default.
            case 0:
                manager.showDialog(context, updateInfo);
                break;
            default:
                break;
        }
    }
}
