/*
 * Handles the server-version reply for login. On an OK code it stores the isTicketIsXiexin flag in
 * LocalData, and on any other code it reports login failure to the helper's listener.
 */
package com.altania.wapp.ui.common.login;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.auth.SvrVersionRetMsg;
import com.altania.wapp.platform.util.LocalData;

class LoginVersionHandler extends Handler {
    private final LoginRightHelper loginHelper;

    LoginVersionHandler(LoginRightHelper loginHelper) {
        this.loginHelper = loginHelper;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        SvrVersionRetMsg svrVersionRetMsg = (SvrVersionRetMsg) msg.obj;
        if (svrVersionRetMsg.getRetCode() == ServerRet.OK) {
            LocalData.getInstance().setTicketIsXiexin(svrVersionRetMsg.isTicketIsXiexin());
        } else {
            // Only failure is reported here, and success leaves the listener untouched.
            loginHelper.loginListener.loginStatus(false, loginHelper.token);
        }
    }
}
