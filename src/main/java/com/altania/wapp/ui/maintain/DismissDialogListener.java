/*
 * Dialog button handler that only closes the dialog it was clicked in, whichever button fired it.
 */
package com.altania.wapp.ui.maintain;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final PowerMaintainOverviewActivity activity;
    DismissDialogListener(PowerMaintainOverviewActivity activity) {
    	this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
