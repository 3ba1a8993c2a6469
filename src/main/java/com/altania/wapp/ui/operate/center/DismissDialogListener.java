/*
 * Dialog button listener that closes the dialog whichever button was pressed; the button index is
 * ignored and the held activity is not touched.
 */
package com.altania.wapp.ui.operate.center;

import android.content.DialogInterface;

/**
 * Closes the dialog when its button is clicked.
 * 
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
    final OverviewActivity activity;

    DismissDialogListener(OverviewActivity pActivity) {
        activity = pActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
