/*
 * Click listener that only closes the given AlertDialog. It changes no state on the activity it
 * also holds.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final OpreationTicketFinalityActivity activity;
    final AlertDialog dialog;

    DismissDialogClickListener(OpreationTicketFinalityActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
