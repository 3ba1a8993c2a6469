/*
 * Handles the confirm button of the exit dialog opened from MainMenuPopupWindow, using only that
 * window's shared fields. It cancels every notification id that MyUpdateManager recorded as shown
 * and empties that list. It then stops the overview, overwrites the SSO token and broadcasts
 * ACTION_APP_EXIT to receivers holding the ACTIVITY_FINISH permission. Next it invalidates one
 * update manager's cache, finishes mContext, which must be an Activity because it is cast to one,
 * and runs the application exit hook and a log flush.
 */
package com.altania.wapp.ui.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.update.MyUpdateManager;
import com.altania.wapp.ui.common.update.UpdateManager;

import java.util.List;

class Popup1ExitListener implements DialogInterface.OnClickListener {
    final MainMenuPopupWindow popupWindow;

    Popup1ExitListener(MainMenuPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(DialogInterface dialog,
            int which) {
        // 回收掉所有消息提醒
        List<Integer> shownId = MyUpdateManager.getInstance().getShownId();
        if (shownId != null) {
            for (int i = 0; i < shownId.size(); i++) {
                popupWindow.manager.cancel(shownId.get(i));
            }
            shownId.clear();
        }

        popupWindow.stopOverView(popupWindow.mContext);

        Intent intent = new Intent();
        intent.setAction("ACTION_APP_EXIT");
        popupWindow.mAuthMgr.setSSOToken("");
        popupWindow.mContext.sendBroadcast(intent,
                "com.altania.wapp.permission.ACTIVITY_FINISH");
        // 清除自动升级缓存信息
        if (MyUpdateManager.getInstance().getVersionCode(popupWindow.mContext) >
                292) {
            // The choice depends only on whether the installed version code is above 292.
            MyUpdateManager.invalidate();
        } else {
            UpdateManager.invalidate();
        }
        ((Activity) popupWindow.mContext).finish();

        WApplication.onAppExit();
        Log.flushBuffer();
    }
}
