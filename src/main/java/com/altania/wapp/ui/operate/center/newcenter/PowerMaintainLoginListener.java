/*
 * Reacts to a login started by the power-maintain overview fragment. It always closes the
 * fragment's progress dialog first, then either loads the plant list or shows the notice dialog.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.ui.common.login.LoginRightHelper;

class PowerMaintainLoginListener
        implements LoginRightHelper.LoginListener
{
    final PowerMaintainOverViewFragment fragment;

    PowerMaintainLoginListener(PowerMaintainOverViewFragment fragment1)
    {
        super();
        fragment = fragment1;
    }

    @Override
    public void loginStatus(boolean flag, String s)
    {
        fragment.mCustomProgressDialogManager.dismiss();
        if (flag)
        {
            // The string passed in is replaced here: the SSO token comes from the locally stored
            // first-login token. The login flag is set before requestPlantList is called.
            s = SvrVarietyLocalData.getInstance().getFirstLoginToken();
            AuthMgr.getInstance().setSSOToken(s);
            SvrVarietyLocalData.getInstance().setLoginFlag(1);
            fragment.requestPlantList();
            return;
        } else
        {
            fragment.mNoticeDialog.showDialogSingle();
            return;
        }
    }
}
