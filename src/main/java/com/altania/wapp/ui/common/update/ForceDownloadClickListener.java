/*
 * Click handler for the forced-upgrade button: it clears isUpdate, shows the force-download dialog
 * and starts the download service.
 */
package com.altania.wapp.ui.common.update;

import android.content.DialogInterface;

/**
 * 强制升级
 */
class ForceDownloadClickListener implements DialogInterface.OnClickListener {

    final MyUpdateManager manager;

    ForceDownloadClickListener(MyUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        MyUpdateManager.isUpdate = false;
        // Unlike StartServiceClickListener, the clicked dialog is not dismissed here.
        manager.showForceDownloadDialog();
        MyUpdateManager.mStartService();
    }
}
