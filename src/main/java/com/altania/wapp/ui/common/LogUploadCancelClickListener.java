/*
 * Handles the cancel button of the log-upload prompt. It logs that nothing was uploaded and
 * records upload state 3 in LocalData through the helper.
 */
package com.altania.wapp.ui.common;

import android.content.DialogInterface;

import com.altania.wapp.platform.logmgr.Log;

class LogUploadCancelClickListener implements DialogInterface.OnClickListener {
    final LogUploadHelper helper;

    LogUploadCancelClickListener(LogUploadHelper helper) {
        this.helper = helper;
    }

    public void onClick(DialogInterface dialog, int which) {
        Log.i("LogUploadHelper", "log is not uploaded");
        this.helper.mLocalData.setLogUploadState(3);
    }
}
