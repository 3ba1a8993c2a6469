/*
 * Handles the answer to the confirmation dialog in WorkTicketOneActivity6.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import android.app.Dialog;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CommomConfirmDialog;

class Activity6CloseDialogListener implements CommomConfirmDialog.OnCloseListener {

    private final WorkTicketOneActivity6 activity;

    Activity6CloseDialogListener(WorkTicketOneActivity6 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(Dialog dialog, boolean confirm) {
        // Only a confirm answer calls sendBackOperate, and it does so before the dismissal; the
        // dialog is dismissed whichever button was pressed.
        if (confirm) {
            activity.sendBackOperate();
        }
        dialog.dismiss();
    }
}
