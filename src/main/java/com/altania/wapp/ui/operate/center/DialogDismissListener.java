/*
 * Dialog button handler that only dismisses the dialog that was clicked. The stored activity and
 * the button id are not used.
 */
package com.altania.wapp.ui.operate.center;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    private final NewOverViewActivity activity;

    DialogDismissListener(NewOverViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
