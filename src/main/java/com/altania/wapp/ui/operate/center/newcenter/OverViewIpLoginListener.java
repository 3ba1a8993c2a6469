/*
 * Takes the IP typed into the IP input dialog, stores it as the fragment's station IP and starts a
 * login against it.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import com.altania.wapp.ui.common.IpInputDialog;

class OverViewIpLoginListener
        implements IpInputDialog.OnLoginListener
{
    final OverViewFragment fragment;

    OverViewIpLoginListener(OverViewFragment overviewfragment)
    {
        super();
        fragment = overviewfragment;
    }

    @Override
    public void login(String s)
    {
        // Stored before logging in because OverViewLoginListener later records mStationIp in the
        // asset database.
        fragment.mStationIp = s;
        fragment.requestLogin(s);
    }
}
