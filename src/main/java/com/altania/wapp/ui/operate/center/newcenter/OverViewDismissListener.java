/*
 * Dismisses the dialog whose button was pressed; the overview fragment it holds is not touched.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import android.content.DialogInterface;

class OverViewDismissListener
        implements android.content.DialogInterface.OnClickListener
{
    final OverViewFragment fragment;

    OverViewDismissListener(OverViewFragment overviewfragment)
    {
        super();
        fragment = overviewfragment;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
