/*
 * Completes a login started from the switch-over activity, lowering the progress count first. On
 * success the returned string is kept as token710, license and station-list requests are sent, and
 * the SSO token and KPI address are stored. The static isOverViewLogined flag records the outcome
 * either way.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.ui.common.login.LoginRightHelper;

class SwitchOverLoginListener
        implements LoginRightHelper.LoginListener
{
    final SwitchOverActivity activity;

    SwitchOverLoginListener(SwitchOverActivity switchoveractivity)
    {
        super();
        activity = switchoveractivity;
    }

    @Override
    public void loginStatus(boolean flag, String s)
    {
        activity.mCustomProgressDialogManager.decrease();
        if (flag)
        {
            activity.token710 = s;
            activity.requestLicense();
            activity.requestStationList();
            // s is reassigned here: the SSO token is the locally stored first-login token, not the
            // value passed in, which was already saved to token710. The license and station
            // requests above are issued before this token is set.
            s = SvrVarietyLocalData.getInstance().getFirstLoginToken();
            AuthMgr.getInstance().setSSOToken(s);
            LocalData.getInstance().setXmppAppKpiIp(activity.mStationIp);
            SwitchOverActivity.isOverViewLogined = true;
            return;
        } else
        {
            SwitchOverActivity.isOverViewLogined = false;
            return;
        }
    }
}
