/*
 * Dialog button handler that always lets the dialog close, by passing true to the activity's
 * setDialogDismiss; the rejection paths of the add handler pass false instead.
 */
package com.altania.wapp.ui.household;

import android.content.DialogInterface;

class IpDialogDismissListener
    implements DialogInterface.OnClickListener
{
    final IpAddressListActivity activity;
    
    IpDialogDismissListener(IpAddressListActivity ipaddresslistactivity)
    {
        activity = ipaddresslistactivity;
    }
    
    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.setDialogDismiss(dialoginterface, true);
    }
}
