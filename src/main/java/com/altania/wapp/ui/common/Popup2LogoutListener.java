/*
 * Confirm handler for the logout dialog. It cancels shown update notifications, then builds a
 * logout request from the parsed server address and the current SSO token. It starts that request
 * with the window's handler, which later receives the result. If the request cannot be started, it
 * falls back to a local logout.
 */
package com.altania.wapp.ui.common;

import android.content.DialogInterface;

import com.altania.wapp.platform.auth.LogoutReqMsg;
import com.altania.wapp.ui.common.update.MyUpdateManager;

import java.util.List;

class Popup2LogoutListener implements DialogInterface.OnClickListener {
    final MainMenuPopupWindow2_0 popupWindow2;

    Popup2LogoutListener(MainMenuPopupWindow2_0 popupWindow2) {
        this.popupWindow2 = popupWindow2;
    }

    @Override
    public void onClick(DialogInterface dialog,
            int which) {
        // 回收掉所有消息提醒
        List<Integer> shownId = MyUpdateManager.getInstance().getShownId();
        if (shownId != null) {
            for (int i = 0; i < shownId.size(); i++) {
                popupWindow2.manager.cancel(shownId.get(i));
            }
            shownId.clear();// 清空
        }

        String host = popupWindow2.parseUrl(popupWindow2.localData
                .getServerAddress());
        LogoutReqMsg popupWindow2Req = new LogoutReqMsg(
                host, popupWindow2.mAuthMgr.getSSOToken());
        popupWindow2.mCustomProgressDialogManager.show();
        // The token was already read into the request above, so it must be overwritten only after
        // that line; swapping them would put the overwritten value in the request.
        popupWindow2.mAuthMgr.setSSOToken("");

        if (!popupWindow2.mAuthMgr.logout(popupWindow2.mHandler,
                popupWindow2Req)) {
            popupWindow2.mCustomProgressDialogManager.dismiss();
            popupWindow2.logout();
        }

    }
}
