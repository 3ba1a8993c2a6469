/*
 * When the exit dialog's button is clicked, tears the session down in a fixed order. It first
 * cancels every notification id that MyUpdateManager recorded and resets one update manager
 * singleton. Then it stops the overview, empties the SSO token and broadcasts an exit action.
 * Last, it finishes the activity, cancels background tasks and flushes the log buffer.
 */
package com.altania.wapp.ui.maintain;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.update.MyUpdateManager;
import com.altania.wapp.ui.common.update.UpdateManager;

import java.util.List;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final PowerMaintainOverviewActivity activity;
    ExitConfirmListener(PowerMaintainOverviewActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	// 清空通知栏提示
        NotificationManager mNotificationManager = (NotificationManager) activity.mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The shown-id list is cleared after its ids are cancelled, so a later exit does not
        // cancel them again.
        List<Integer> list = MyUpdateManager.getInstance().getShownId();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                mNotificationManager.cancel(list.get(i));
            }
            list.clear();
        }
        // Which singleton is reset depends on activity.versioncode: 293 or more resets
        // MyUpdateManager, 292 or less resets UpdateManager.
        if (activity.versioncode > 292) {
            MyUpdateManager.invalidate();
        } else {
            UpdateManager.invalidate();
        }
        activity.stopOverView(activity.mContext);

        Intent servicePush = new Intent();
        servicePush.setAction("ACTION_APP_EXIT");
        AuthMgr.getInstance().setSSOToken("");
        // Only receivers that hold this permission get the exit broadcast, and the token has
        // already been emptied when it goes out.
        activity.mContext.sendBroadcast(servicePush,
                "com.altania.wapp.permission.ACTIVITY_FINISH");

        ((Activity) activity.mContext).finish();
        // The log buffer is flushed last, so entries written during the shutdown steps above are
        // included.
        WApplication.cancelAllBackgroundTasks();
        Log.flushBuffer();
    }
}
