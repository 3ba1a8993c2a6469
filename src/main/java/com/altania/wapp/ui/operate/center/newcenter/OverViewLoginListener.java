/*
 * Completes a login started from the overview fragment; the layout is initialized on both
 * outcomes. Success installs the first-login SSO token, marks the user logged in, records the
 * station IP, server address and station ID, and sends the request for mUrl. Failure opens a
 * notice dialog that can reopen IP input.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import com.altania.wapp.business.asset.database.AssetDatabase;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.ui.common.NoticeDialog;
import com.altania.wapp.ui.common.login.LoginRightHelper;

class OverViewLoginListener
        implements LoginRightHelper.LoginListener
{
    final OverViewFragment fragment;

    OverViewLoginListener(OverViewFragment overviewfragment)
    {
        super();
        fragment = overviewfragment;
    }

    @Override
    public void loginStatus(boolean flag, String s)
    {
        // Unlike the other login listeners, decrease is skipped when the progress dialog is no
        // longer showing.
        if (fragment.mCustomProgressDialogManager.isShowing())
        {
            fragment.mCustomProgressDialogManager.decrease();
        }
        fragment.initLayout();
        if (flag)
        {
            s = SvrVarietyLocalData.getInstance().getFirstLoginToken();
            AuthMgr.getInstance().setSSOToken(s);
            SvrVarietyLocalData.getInstance().setLoginFlag(1);
            // s is reused again, now holding the server address from LocalData, which is recorded
            // alongside the station IP and ID.
            s = LocalData.getInstance().getServerAddress();
            AssetDatabase.getInstance().recordMainIp(fragment.mStationIp, s, fragment.mStationId);
            fragment.sendRequest(fragment.mUrl);
            return;
        } else
        {
            // A new notice dialog is built for each failure, with a callback that routes back to
            // this fragment's IP input.
            NoticeDialog dialog = new NoticeDialog(fragment.mContext, "OverViewFragment");
            dialog.setOnNoticeOptionListener(new OverViewNoticeOptionListener(this));
            dialog.showDialogSingle();
            return;
        }
    }
}
