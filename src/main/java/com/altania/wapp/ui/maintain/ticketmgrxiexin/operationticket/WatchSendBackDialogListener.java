/*
 * Handles the closing of the watch screen's send-back confirmation dialog. Only a confirmed close
 * calls onSendBack, and the dialog is dismissed either way; when confirmed, that happens after
 * onSendBack returns.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import android.app.Dialog;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CommomConfirmDialog;

class WatchSendBackDialogListener implements CommomConfirmDialog.OnCloseListener {
    final OpreationTicketWatchActivity activity;

    WatchSendBackDialogListener(OpreationTicketWatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(Dialog dialog, boolean confirm) {
        if (confirm) {
            activity.onSendBack();
        }
        dialog.dismiss();
    }
}
