/*
 * Closes the confirm dialog of WorkTicketTwoActivity5 and, only when the user confirmed, starts
 * the activity's send-back.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import android.app.Dialog;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CommomConfirmDialog;

class Activity5ConfirmCloseListener implements CommomConfirmDialog.OnCloseListener {

    final WorkTicketTwoActivity5 activity;

    Activity5ConfirmCloseListener(WorkTicketTwoActivity5 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(Dialog dialog, boolean confirm) {
        if (confirm) {
            activity.sendBack();
        }
        // The dialog is dismissed on both answers, after sendBack has already been started in the
        // confirm case.
        dialog.dismiss();
    }
}
