/*
 * Dialog button listener that only dismisses the dialog; which button was pressed is not checked.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.content.DialogInterface;

class BackupDismissDialogListener implements DialogInterface.OnClickListener {
    
    private final OperateOverViewBackupActivity activity;
    
    BackupDismissDialogListener(OperateOverViewBackupActivity oova) {
        activity = oova;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
