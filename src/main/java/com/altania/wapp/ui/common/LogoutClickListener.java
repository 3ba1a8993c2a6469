/*
 * Logs out when the dialog button is pressed. It cancels the update notifications whose ids
 * MyUpdateManager recorded, resets the update manager, clears the SSO token, broadcasts
 * ACTION_APP_EXIT, finishes the activity, stops background tasks and flushes the log.
 */
package com.altania.wapp.ui.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;

import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.update.MyUpdateManager;
import com.altania.wapp.ui.common.update.UpdateManager;

import java.util.List;

class LogoutClickListener implements OnClickListener {
	LogoutClickListener(MainMenuPopupWindow2_0 mainMenuPopupWindow) {
	    this.mainMenuPopupWindow = mainMenuPopupWindow;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	    List<Integer> mShownId = MyUpdateManager.getInstance().getShownId();
	    if (mShownId != null) {
	        for (int i = 0; i < mShownId.size(); i++) {
	            mainMenuPopupWindow.manager.cancel(mShownId.get(i));
	        }
	        // Cleared after cancelling so the same ids are not cancelled again on a later logout.
	        mShownId.clear();
	    }
	    int code = MyUpdateManager.getInstance().getVersionCode(mainMenuPopupWindow.mContext);
	    // Version codes above 292 reset MyUpdateManager and others reset UpdateManager.
	    // UpdateManager is invalidated again at the end in both cases.
	    if (code > 292) {
	        MyUpdateManager.invalidate();
	    } else {
	        UpdateManager.invalidate();
	    }
	    Intent intent = new Intent();// Itent就是我们要发送的内容
	    intent.setAction("ACTION_APP_EXIT");// 设置你这个广播的action，只有和这个action一样的接受者才能接受者才能接收广播
	    //当logout时，清除sso_token值
	    mainMenuPopupWindow.mAuthMgr.setSSOToken("");
	    // The package name is passed as the required receiver permission, so only receivers
	    // granted a permission of that name get the exit broadcast.
	    String permission = mainMenuPopupWindow.mContext.getPackageName();
	    mainMenuPopupWindow.mContext.sendBroadcast(intent, permission);
	    ((Activity) mainMenuPopupWindow.mContext).finish();
	    WApplication.cancelAllBackgroundTasks();
	    UpdateManager.invalidate();
	    Log.flushBuffer();
	}

	final MainMenuPopupWindow2_0 mainMenuPopupWindow;
}
