/*
 * Handles the closing of the operator's cancel confirmation dialog. Only a confirmed close calls
 * onCancellation, and the dialog is dismissed in both cases; when confirmed, that happens after
 * onCancellation returns.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import android.app.Dialog;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CommomConfirmDialog;

class OperatorCancelDialogListener implements CommomConfirmDialog.OnCloseListener {
    final OpreationTicketOperatorActivity activity;

    OperatorCancelDialogListener(OpreationTicketOperatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(Dialog dialog, boolean confirm) {
        if (confirm) {
            activity.onCancellation();
        }
        dialog.dismiss();
    }
}
