/*
 * Click handler that dismisses the dialog, sets isUpdate to false and starts the download through
 * MyUpdateManager.mStartService().
 */
package com.altania.wapp.ui.common.update;

import android.content.DialogInterface;

/**
 * Start service listener.
 *
 */
class StartServiceClickListener implements DialogInterface.OnClickListener {

    final MyUpdateManager manager;

    StartServiceClickListener(MyUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        MyUpdateManager.isUpdate = false;
        MyUpdateManager.mStartService();
    }
}
