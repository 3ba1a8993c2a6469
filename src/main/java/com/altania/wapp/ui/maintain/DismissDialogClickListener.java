/*
 * Dialog button action that only dismisses the dialog it was clicked in, leaving the message list
 * and read state untouched.
 */
package com.altania.wapp.ui.maintain;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
    DismissDialogClickListener(NewMessageBoxActivity instance) {
        messageBoxActivity = instance;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        dialog.dismiss();
    }

    private final NewMessageBoxActivity messageBoxActivity;
}
