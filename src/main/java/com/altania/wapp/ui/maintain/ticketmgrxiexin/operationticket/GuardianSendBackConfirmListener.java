/*
 * Runs the guardian activity's onSendBack only when the user confirms the prompt, and always
 * closes the dialog.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import android.app.Dialog;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CommomConfirmDialog;

    /**
     * 监护人 打回二次确认
     */
    class GuardianSendBackConfirmListener implements CommomConfirmDialog.OnCloseListener {

        GuardianSendBackConfirmListener(OpreationTicketGuardianActivity activity) {
            this.activity = activity;
        }

        final OpreationTicketGuardianActivity activity;

        @Override
        public void onClick(Dialog dialog, boolean confirm) {
            // A cancel only closes the dialog; a confirm starts the request before the dismiss.
            if (confirm) {
                activity.onSendBack();
            }
            dialog.dismiss();
        }
    }
