/*
 * Runs on the window's handler and receives the end-of-request messages for logout and password
 * change on MainMenuPopupWindow2_0. For each, it closes the progress dialog if one exists and
 * passes a correctly typed result object to the matching parse method.
 */
package com.altania.wapp.ui.common;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.auth.LogoutRetMsg;
import com.altania.wapp.platform.auth.ModifyRetMsg;
import com.altania.wapp.platform.logmgr.Log;

class Popup2MessageHandler extends Handler {

    final MainMenuPopupWindow2_0 popupWindow2;

    Popup2MessageHandler(MainMenuPopupWindow2_0 popupWindow2) {
        this.popupWindow2 = popupWindow2;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // 注销请求结束
        case 1002:
            if (null != popupWindow2.mCustomProgressDialogManager) {
                popupWindow2.mCustomProgressDialogManager.dismiss();
            }
        // 根据登出请求的结果，进行相应处理
            if (msg.obj instanceof LogoutRetMsg) {
                popupWindow2.parseLogoutReqMsg((LogoutRetMsg) msg.obj);
            }
            // The exit hook and log flush run after every 1002 message, even when obj is not a
            // LogoutRetMsg, so the app exits whatever the logout result was.
            WApplication.onAppExit();
            Log.flushBuffer();
            break;
        // 密码修改请求结束
        case 1003:
            if (null != popupWindow2.mCustomProgressDialogManager) {
                popupWindow2.mCustomProgressDialogManager.dismiss();
            }
            // A payload of any other type is dropped, but the dialog has already been dismissed.
            if (msg.obj instanceof ModifyRetMsg) {
                popupWindow2.parseModifyRetMsg((ModifyRetMsg) msg.obj);
            }
            break;
        default:
            break;
        }
    }
}
