/*
 * On confirmation, removes the address given at construction from the stored list for the current
 * login user and server address. It then asks the activity to reload its IP list so that the
 * deletion shows.
 */
package com.altania.wapp.ui.household;

import android.content.DialogInterface;

import com.altania.wapp.platform.util.LocalData;

class DeleteIpConfirmListener
    implements DialogInterface.OnClickListener
{
    final String ipAddress;
    final IpAddressListActivity activity;
    
    DeleteIpConfirmListener(IpAddressListActivity ipaddresslistactivity, String s)
    {
        activity = ipaddresslistactivity;
        ipAddress = s;
    }
    
    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.ipAddressDatabase.deleteAccessIp(LocalData.getInstance().getLoginUserName(), LocalData.getInstance().getServerAddress(), ipAddress);
        activity.requestIpList();
    }
}
