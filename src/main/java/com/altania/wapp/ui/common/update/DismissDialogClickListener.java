/*
 * Click handler that only dismisses the dialog it is attached to, leaving all MyUpdateManager
 * state as it was.
 */
package com.altania.wapp.ui.common.update;

import android.content.DialogInterface;

/**
 * 点击按钮后关闭对话框
 *
 */
class DismissDialogClickListener implements DialogInterface.OnClickListener {

    final MyUpdateManager manager;

    DismissDialogClickListener(MyUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

}
