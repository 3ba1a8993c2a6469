/*
 * Records a log-upload outcome on the activity's mInstance: state 1 when the server returns OK,
 * and 2 for any other code. Objects of another type are ignored.
 */
package com.altania.wapp.ui.operate.center;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.logmgr.LogUpLoadRetMsg;
import com.altania.wapp.ui.common.MessageListener;

class OverviewLogUploadListener extends MessageListener {
    final OverviewActivity activity;

    OverviewLogUploadListener(OverviewActivity activity, int what) {
        super(what);
        this.activity = activity;
    }

    @Override
    public void onMesageReceive(Message message) {
        if (message.obj instanceof LogUpLoadRetMsg) {
            LogUpLoadRetMsg retMsg = (LogUpLoadRetMsg)message.obj;
            ServerRet retCode = retMsg.getRetCode();
            if (ServerRet.OK == retCode) {
                Log.i("OverviewActivity", "upload log success");
                this.activity.mInstance.setLogUploadState(1);
            } else {
                Log.i("OverviewActivity", "upload log failed");
                this.activity.mInstance.setLogUploadState(2);
            }
        }

        // Unlike its NewOverView counterpart, this listener releases one progress-dialog hold for
        // every message it receives, matching the other request listeners.
        this.activity.mCustomProgressDialogManager.decrease();
    }
}
