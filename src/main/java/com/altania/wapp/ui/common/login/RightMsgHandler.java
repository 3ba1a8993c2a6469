/*
 * Routes login-related replies, keyed by msg.what, into the shared fields of a LoginRightHelper
 * and calls its parse methods. Login results (1001), auth rights (1004) and household rights
 * (2912) are stored and parsed, and a station list reply (409) reports success to the login
 * listener with the helper's token. The two rights replies may arrive in either order, and
 * getBothAuth makes startMain run only after both have been seen.
 */
package com.altania.wapp.ui.common.login;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.household.HouseholdRightInfo;
import com.altania.wapp.business.operation.StationInfoList;
import com.altania.wapp.platform.auth.AuthRightRetMsg;
import com.altania.wapp.platform.auth.LoginRetMsg;

class RightMsgHandler implements Handler.Callback {
    private final LoginRightHelper loginHelper;

    RightMsgHandler(LoginRightHelper loginHelper) {
        this.loginHelper = loginHelper;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                loginHelper.mLoginRetMsg = (LoginRetMsg) msg.obj;
                loginHelper.parseLoginRetMsg(loginHelper.mLoginRetMsg);
                break;
            case 1004:
                loginHelper.mAuthRightRetMsg = (AuthRightRetMsg) msg.obj;
                loginHelper.parseAuthRightRetMsg(loginHelper.mAuthRightRetMsg);
                // The first of the 1004 and 2912 replies only sets the flag, and the second finds
                // it true and calls startMain with both stored payloads. For example, if 2912
                // comes before 1004, startMain runs in the 1004 branch.
                if (!loginHelper.getBothAuth) {
                    loginHelper.getBothAuth = true;
                } else {
                    loginHelper.startMain(loginHelper.mAuthRightRetMsg, loginHelper.mHouseholdRightInfo);
                }
                break;
            case 409:
                // A payload that is not a StationInfoList is ignored, and the listener is not told
                // anything.
                if (msg.obj instanceof StationInfoList) {
                    loginHelper.mStationInfoList = (StationInfoList) msg.obj;
                    /* 站点列表返回正常，则通知登录成功 */
                    if (null != loginHelper.loginListener) {
                        loginHelper.loginListener.loginStatus(true, loginHelper.token);
                    }
                }
                break;
            case 2912:
                loginHelper.mHouseholdRightInfo = (HouseholdRightInfo) msg.obj;
                // This uses whatever mAuthRightRetMsg the 1004 branch has stored so far.
                loginHelper.parseHouseholdRight(loginHelper.mHouseholdRightInfo, loginHelper.mAuthRightRetMsg);
                if (!loginHelper.getBothAuth) {
                    loginHelper.getBothAuth = true;
                } else {
                    loginHelper.startMain(loginHelper.mAuthRightRetMsg, loginHelper.mHouseholdRightInfo);
                }
                break;
            default:
                break;
        }
        // Returning false lets the Handler this callback is attached to run its own handleMessage
        // as well.
        return false;
    }
}
