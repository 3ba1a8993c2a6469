/*
 * Handles the confirm button of the logout dialog. It cancels every notification id recorded by
 * MyUpdateManager, stops the overview, and sends a logout request built from the current SSO
 * token. The reply goes to the window's handler under code 1002. If the request cannot be sent, it
 * falls back to logging out locally at once.
 */
package com.altania.wapp.ui.common;

import android.content.DialogInterface;

import com.altania.wapp.platform.auth.LogoutReqMsg;
import com.altania.wapp.ui.common.update.MyUpdateManager;

import java.util.List;

class MainMenuLogoutConfirmClickListener implements DialogInterface.OnClickListener {
    final MainMenuPopupWindow window;

    MainMenuLogoutConfirmClickListener(MainMenuPopupWindow window) {
        this.window = window;
    }

    public void onClick(DialogInterface dialog, int which) {
        int i;
        List<Integer> ids = MyUpdateManager.getInstance().getShownId();
        if(ids != null) {
            for(i = 0; i < ids.size(); ++i) {
                this.window.manager.cancel(ids.get(i).intValue());
            }

            // Clearing the shared list after cancelling keeps later logouts from cancelling the
            // same ids again.
            ids.clear();
        }

        this.window.stopOverView(this.window.mContext);
        String url = this.window.parseUrl(this.window.localData.getServerAddress());
        // The request captures the SSO token here, before it is cleared two lines below. Reversing
        // these steps would send an empty token.
        LogoutReqMsg reqMsg = new LogoutReqMsg(url, this.window.mAuthMgr.getSSOToken());
        this.window.mCustomProgressDialogManager.show();
        this.window.mAuthMgr.setSSOToken("");
        // A false return means no reply will reach the handler. The progress dialog is therefore
        // closed here and the local logout runs directly.
        if(!this.window.mAuthMgr.logout(this.window.mHandler, reqMsg)) {
            this.window.mCustomProgressDialogManager.dismiss();
            this.window.logout();
        }
    }
}
