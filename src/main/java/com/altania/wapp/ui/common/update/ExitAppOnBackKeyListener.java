/*
 * Key handler that exits the app on Back release: it dismisses the dialog, clears the
 * MyUpdateManager singleton, cancels through MyUpdateManager.manager, sends a newoverview
 * broadcast, then clears the SSO token, broadcasts ACTION_APP_EXIT under the ACTIVITY_FINISH
 * permission, finishes the Activity and flushes the log.
 */
package com.altania.wapp.ui.common.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.logmgr.Log;

/**
 * 按下返回键时退出应用程序
 */
class ExitAppOnBackKeyListener implements DialogInterface.OnKeyListener {

    final MyUpdateManager manager;

    public ExitAppOnBackKeyListener(MyUpdateManager manager) {
        this.manager = manager;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.content.DialogInterface.OnKeyListener#onKey(android.content .DialogInterface, int, android.view.KeyEvent)
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) { // 监听按键
            dialog.dismiss();
            // Nulls the instance field directly rather than going through invalidate().
            MyUpdateManager.instance = null;
            MyUpdateManager.manager.cancelAll();
            Intent overview = new Intent();
            overview.setAction("com.altania.wapp.newoverview");
            // Sent without a permission; the Intent is then reused with its action replaced for
            // the exit broadcast.
            MyUpdateManager.mContext.sendBroadcast(overview);
            overview.setAction("ACTION_APP_EXIT");
            // 清除token信息
            AuthMgr.getInstance().setSSOToken("");
            MyUpdateManager.mContext.sendBroadcast(overview, "com.altania.wapp.permission.ACTIVITY_FINISH");
            ((Activity) MyUpdateManager.mContext).finish();
            WApplication.d();
            // 刷新日志缓冲
            Log.flushBuffer();
        }
        // Key events are never consumed here, whether or not the exit ran.
        return false;
    }
}
