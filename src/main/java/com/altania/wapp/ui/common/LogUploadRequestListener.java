/*
 * Receives the outcome of the log-upload request started by the helper. It records state 2 on
 * failure and state 1 on success in the helper's LocalData. State 2 is also what the back-key
 * listener writes.
 */
package com.altania.wapp.ui.common;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.logmgr.UpLoadLogMgr;

class LogUploadRequestListener implements UpLoadLogMgr.OnRequestListener {
    final LogUploadHelper helper;

    LogUploadRequestListener(LogUploadHelper helper) {
        this.helper = helper;
    }

    public void requestFail() {
        Log.i("LogUploadHelper", "log upload request failed!");
        this.helper.mLocalData.setLogUploadState(2);
    }

    public void requestSuccess() {
        Log.i("LogUploadHelper", "log upload request success!");
        this.helper.mLocalData.setLogUploadState(1);
    }
}
