/*
 * Records the outcome of a log upload on the activity's mInstance: log upload state 1 when the
 * server returns OK, and 2 for any other return code. Messages whose obj is not a LogUpLoadRetMsg
 * are ignored, and this listener never changes the progress-dialog count.
 */
package com.altania.wapp.ui.operate.center;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.logmgr.LogUpLoadRetMsg;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.MessageListener;

class NewOverViewLogUploadListener extends MessageListener {
    final NewOverViewActivity activity;

    NewOverViewLogUploadListener(NewOverViewActivity activity, int what) {
        super(what);
        this.activity = activity;
    }

    @Override
    public void onMesageReceive(Message message) {
        if (message.obj instanceof LogUpLoadRetMsg) {
            LogUpLoadRetMsg retMsg = (LogUpLoadRetMsg)message.obj;
            ServerRet retCode = retMsg.getRetCode();
            if (ServerRet.OK == retCode) {
                Log.i("NewOverViewActivity", "upload log success");
                this.activity.mInstance.setLogUploadState(LocalData.LOG_UPLOAD_SUCCESS);
            } else {
                Log.i("NewOverViewActivity", "upload log failed");
                this.activity.mInstance.setLogUploadState(LocalData.LOG_UPLOAD_FLASE);
            }
        }

    }
}
