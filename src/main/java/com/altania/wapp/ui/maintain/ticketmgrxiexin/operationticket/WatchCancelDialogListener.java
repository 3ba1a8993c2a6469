package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import android.app.Dialog;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CommomConfirmDialog;

class WatchCancelDialogListener implements CommomConfirmDialog.OnCloseListener {
    final OpreationTicketWatchActivity activity;

    WatchCancelDialogListener(OpreationTicketWatchActivity activity) {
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
