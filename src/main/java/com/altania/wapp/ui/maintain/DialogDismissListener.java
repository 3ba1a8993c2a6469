/*
 * Dialog button handler that only dismisses the dialog it belongs to, whichever button was
 * pressed, and changes no activity state.
 */
package com.altania.wapp.ui.maintain;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

    final MessageBoxActivity activity;

    DialogDismissListener(MessageBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
