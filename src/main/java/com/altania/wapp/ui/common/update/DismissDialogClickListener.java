package com.altania.wapp.ui.common.update;

import android.content.DialogInterface;

/**
 * 点击按钮后关闭对话框
 *
 */
class DismissDialogClickListener implements DialogInterface.OnClickListener {

    final MyUpdateManager manager;

    DismissDialogClickListener(MyUpdateManager store) {
        manager = store;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

}
