/*
 * Closes the dialog whose button was pressed; the stored activity reference is never used.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import android.content.DialogInterface;

class SwitchOverDismissListener
        implements android.content.DialogInterface.OnClickListener
{
    final SwitchOverActivity activity;

    SwitchOverDismissListener(SwitchOverActivity switchoveractivity)
    {
        super();
        activity = switchoveractivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
