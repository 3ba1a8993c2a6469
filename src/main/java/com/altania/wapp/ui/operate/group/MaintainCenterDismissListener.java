/*
 * Dialog button handler for MaintainCenterActivity that closes the dialog whichever button is
 * pressed.
 */
package com.altania.wapp.ui.operate.group;

import android.content.DialogInterface;

class MaintainCenterDismissListener implements DialogInterface.OnClickListener {
    final MaintainCenterActivity activity;

    MaintainCenterDismissListener(MaintainCenterActivity maintainCenterActivity) {
        this.activity = maintainCenterActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
