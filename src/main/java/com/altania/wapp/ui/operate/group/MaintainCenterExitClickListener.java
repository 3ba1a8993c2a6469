/*
 * Dialog button handler that shuts the app down in a fixed order. It cancels update notifications,
 * broadcasts an app exit, clears the SSO token, stops the overview and invalidates the update
 * manager. It then finishes the activity, exits the app, and flushes the log buffer last.
 */
package com.altania.wapp.ui.operate.group;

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

class MaintainCenterExitClickListener implements DialogInterface.OnClickListener {
	final MaintainCenterActivity activity;

	MaintainCenterExitClickListener(MaintainCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		NotificationManager manager = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);// 通知面板
		// Cancels each notification id that MyUpdateManager reports as shown, then clears that
		// list so the ids are not cancelled again.
		List<Integer> ids = MyUpdateManager.getInstance().getShownId();
		if (null != ids) {
			for (int i = 0; i < ids.size(); i++) {
				manager.cancel(ids.get(i));
			}
			ids.clear();
		}
		Intent intent = new Intent();
		intent.setAction("ACTION_APP_EXIT");
		// Only receivers holding the ACTIVITY_FINISH permission get this exit broadcast.
		activity.sendBroadcast(intent, "com.altania.wapp.permission.ACTIVITY_FINISH");
		AuthMgr.getInstance().setSSOToken("");
		activity.stopOverView();
		// Uses the same 292 threshold that GroupHomeActivityJyt uses at start to choose an update
		// manager, so the one invalidated here matches.
		if (MyUpdateManager.getInstance().getVersionCode(activity) > 292) {
			MyUpdateManager.invalidate();
		} else {
			UpdateManager.invalidate();
		}
		activity.finish();
		WApplication.exitApp();
		Log.flushBuffer();
	}
}
