/*
 * The confirm action of the logout dialog. It invalidates the update manager that matches the
 * app's version code, clears the token via setSSOToken, finishes the activity, cancels all
 * background tasks and flushes the log buffer.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.content.DialogInterface;

import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.update.MyUpdateManager;
import com.altania.wapp.ui.common.update.UpdateManager;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final OperateOverViewActivity activity;

    LogoutConfirmListener(OperateOverViewActivity operateOverViewActivity) {
        activity = operateOverViewActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A version code above 1000 selects MyUpdateManager, otherwise UpdateManager; for example,
        // 1001 picks MyUpdateManager and 1000 picks UpdateManager.
        if (activity.versioncode > 1000) {
            MyUpdateManager.invalidate();
        }else{
            UpdateManager.invalidate();
        }
        AuthMgr.getInstance().setSSOToken("");

        activity.finish();
        // 取消所有后台任务
        WApplication.cancelAllBackgroundTasks();
        Log.flushBuffer();
    }
}
