/*
 * Handles the confirm button of the log-upload prompt. It asks the helper to send the upload
 * request. The result arrives later through LogUploadRequestListener.
 */
package com.altania.wapp.ui.common;

import android.content.DialogInterface;

import com.altania.wapp.platform.logmgr.Log;

class LogUploadConfirmClickListener implements DialogInterface.OnClickListener {
    final LogUploadHelper helper;

    LogUploadConfirmClickListener(LogUploadHelper helper) {
        this.helper = helper;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.helper.requestLogUploadMsg();
        Log.i("LogUploadHelper", "requestLogUploadMsg method");
    }
}
