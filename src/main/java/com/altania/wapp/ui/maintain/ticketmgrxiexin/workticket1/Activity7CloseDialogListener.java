/*
 * Handles the answer to the confirmation dialog in WorkTicketOneActivity7.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import android.app.Dialog;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CommomConfirmDialog;

class Activity7CloseDialogListener implements CommomConfirmDialog.OnCloseListener {

    private final WorkTicketOneActivity7 activity;

    Activity7CloseDialogListener(WorkTicketOneActivity7 activity) {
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
