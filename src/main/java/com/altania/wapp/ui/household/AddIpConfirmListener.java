/*
 * Handles the confirm button of a dialog that adds an IP address. It reads the typed text from the
 * activity's etIpAddress field and rejects it if it is empty, badly formatted or already listed.
 * Otherwise it saves the address with the current login user, the server address and a millisecond
 * timestamp, then reloads the list. Every path calls setDialogDismiss: false keeps the dialog open
 * after a rejection, and true lets it close after a save.
 */
package com.altania.wapp.ui.household;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.platform.util.LocalData;

class AddIpConfirmListener
    implements DialogInterface.OnClickListener
{
    final IpAddressListActivity activity;
    
    AddIpConfirmListener(IpAddressListActivity ipaddresslistactivity)
    {
        activity = ipaddresslistactivity;
    }
    
    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        String s = activity.etIpAddress.getText().toString();
        if (!TextUtils.isEmpty(s))
        {
            // Format is checked before duplicates, so a malformed entry reports the format error
            // even if it matches an existing one.
            if (!activity.ifStandardIpHttps(s))
            {
                Toast.makeText(activity, R.string.ip_format_error, 0).show();
                activity.setDialogDismiss(dialoginterface, false);
            }
            else if (activity.hasSameIp(s))
            {
                Toast.makeText(activity, R.string.ip_exists, 0).show();
                activity.setDialogDismiss(dialoginterface, false);
            }
            else
            {
                activity.ipAddressDatabase.saveAccessIp(activity, activity.mHandler, LocalData.getInstance().getLoginUserName(), LocalData.getInstance().getServerAddress(), s, String.valueOf(System.currentTimeMillis()));
                activity.requestIpList();
                activity.setDialogDismiss(dialoginterface, true);
            }
        }
        else
        {
            activity.setDialogDismiss(dialoginterface, false);
            Toast.makeText(activity, R.string.ip_not_empty, 0).show();
        }
    }
}
