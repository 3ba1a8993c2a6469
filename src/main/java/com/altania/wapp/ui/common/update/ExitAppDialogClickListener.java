/*
 * Click handler with the same exit sequence as ExitAppConfirmClickListener, built with a
 * MyUpdateManager reference: dismiss, cancelAll, invalidate, clear the SSO token, broadcast
 * ACTION_APP_EXIT, finish the Activity and flush the log.
 */
package com.altania.wapp.ui.common.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.logmgr.Log;

/**
 * 点击按钮时退出应用程序
 * Exit app listener.
 */
class ExitAppDialogClickListener implements DialogInterface.OnClickListener {

    final MyUpdateManager manager;

    ExitAppDialogClickListener(MyUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        MyUpdateManager.manager.cancelAll();
        MyUpdateManager.invalidate();
        Intent overview = new Intent();
        overview.setAction("ACTION_APP_EXIT");
        AuthMgr.getInstance().setSSOToken("");
        // mContext must be an Activity for the following finish() cast to succeed.
        MyUpdateManager.mContext.sendBroadcast(overview, "com.altania.wapp.permission.ACTIVITY_FINISH");
        ((Activity) MyUpdateManager.mContext).finish();
        WApplication.d();
        // 刷新日志缓冲
        Log.flushBuffer();
    }
}
