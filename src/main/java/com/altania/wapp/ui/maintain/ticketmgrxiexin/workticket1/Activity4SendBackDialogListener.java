/*
 * Reacts to a CommomConfirmDialog closing: only a confirmed close calls the activity's
 * sendBackOperate, and the dialog is dismissed in both cases.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import android.app.Dialog;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CommomConfirmDialog;

class Activity4SendBackDialogListener implements CommomConfirmDialog.OnCloseListener {
    final WorkTicketOneActivity4 activity;

    Activity4SendBackDialogListener(WorkTicketOneActivity4 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(Dialog dialog, boolean confirm) {
        if (confirm) {
            activity.sendBackOperate();
        }
        // Runs after sendBackOperate returns, so a confirmed close starts the send-back before the
        // dialog goes away.
        dialog.dismiss();
    }
}
