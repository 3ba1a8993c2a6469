/*
 * Yes button of GroupHomeActivityJyt's exit dialog. It invalidates the update manager, clears the
 * SSO token, finishes the activity and exits the app, flushing the log buffer last.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup;

import android.content.DialogInterface;

import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.update.MyUpdateManager;
import com.altania.wapp.ui.common.update.UpdateManager;

class GroupHomeExitClickListener implements
		DialogInterface.OnClickListener {
	final GroupHomeActivityJyt activity;

	GroupHomeExitClickListener(GroupHomeActivityJyt activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Uses the version code cached in initData, so the manager invalidated is the one chosen
		// at start.
		if (activity.versioncode > 292) {
			MyUpdateManager.invalidate();
		} else {
			UpdateManager.invalidate();
		}
		AuthMgr.getInstance().setSSOToken("");
		activity.finish();
		WApplication.exitApp();
		Log.flushBuffer();
	}
}
