/*
 * Handles the confirm button of the logout dialog. It clears the server-variety data, invalidates
 * the update manager, blanks the SSO token, closes the activity, cancels background tasks and
 * flushes the log buffer.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.content.DialogInterface;

import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.ui.common.update.MyUpdateManager;
import com.altania.wapp.ui.common.update.UpdateManager;

class LogoutClickListener implements DialogInterface.OnClickListener {

	final OperateOverViewActivityNew activity;

	LogoutClickListener(final OperateOverViewActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		SvrVarietyLocalData.getInstance().clearData();
		
		// A versioncode above 1000 selects MyUpdateManager; 1000 or below selects UpdateManager.
		if (activity.versioncode > 1000) {
			MyUpdateManager.invalidate();
		} else {
			UpdateManager.invalidate();
		}
		AuthMgr.getInstance().setSSOToken("");
		activity.finish();
		// 取消所有后台服务
		WApplication.cancelAllBackgroundTasks();
		Log.flushBuffer();
	}
}
