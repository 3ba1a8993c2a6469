/*
 * Dialog button handler for OperateOverViewActivity that closes the dialog whichever button is
 * pressed.
 */
package com.altania.wapp.ui.operate.group;

import android.content.DialogInterface;

class OverViewDismissListener implements DialogInterface.OnClickListener {
    final OperateOverViewActivity activity;

    OverViewDismissListener(OperateOverViewActivity operateOverViewActivity) {
        this.activity = operateOverViewActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
