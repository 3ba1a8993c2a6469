/*
 * Dialog button handler that dismisses its dialog directly, without going through the activity's
 * setDialogDismiss as the other handlers do.
 */
package com.altania.wapp.ui.household;

import android.content.DialogInterface;

class DismissDialogListener
    implements DialogInterface.OnClickListener
{
    final IpAddressListActivity activity;
    
    DismissDialogListener(IpAddressListActivity ipaddresslistactivity)
    {
        activity = ipaddresslistactivity;
    }
    
    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
