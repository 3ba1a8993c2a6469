/*
 * Acts on the send-back confirmation dialog: a confirmed choice calls sendBack, and the dialog is
 * dismissed either way.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import android.app.Dialog;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CommomConfirmDialog;

class ConfirmCloseListener implements CommomConfirmDialog.OnCloseListener {
    final WorkTicketTwoActivity4 activity;

    ConfirmCloseListener(WorkTicketTwoActivity4 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(Dialog dialogue, boolean confirm) {
        if (confirm) {
            activity.sendBack();
        }
        // Dismissal comes after sendBack, so the dialog closes whether or not the user confirmed.
        dialogue.dismiss();
    }
}
