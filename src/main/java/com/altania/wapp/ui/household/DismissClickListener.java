/*
 * Closes the dialog whose button was pressed and does nothing else.
 */
package com.altania.wapp.ui.household;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final PersonalOverviewActivity activity;
    
    DismissClickListener(PersonalOverviewActivity activity)
    {
    	this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
