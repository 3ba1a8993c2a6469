/*
 * Click handler that dismisses the dialog and sets the static MyUpdateManager.isUpdate flag back
 * to false, so the shared update state no longer reads as an update in progress.
 */
package com.altania.wapp.ui.common.update;

import android.content.DialogInterface;

/**
 * 取消更新按钮监听器，关闭对话框并重置更新标志
 *
 */
class CancelUpdateClickListener implements DialogInterface.OnClickListener {

    final MyUpdateManager manager;

    CancelUpdateClickListener(MyUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        MyUpdateManager.isUpdate = false;
    }
}
