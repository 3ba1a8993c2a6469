/*
 * Lets the login-failure notice dialog send the user back to IP entry by calling the overview
 * fragment's showIpInput, reached through the login listener that created it.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import com.altania.wapp.ui.common.NoticeDialog;

class OverViewNoticeOptionListener
        implements NoticeDialog.OnNoticeOptionListener
{
    final OverViewLoginListener loginListener;

    OverViewNoticeOptionListener(OverViewLoginListener overviewloginlistener)
    {
        super();
        loginListener = overviewloginlistener;
    }

    @Override
    public void restIp()
    {
        loginListener.fragment.showIpInput();
    }
}
