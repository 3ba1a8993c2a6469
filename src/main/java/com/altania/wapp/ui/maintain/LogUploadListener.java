/*
 * Records the outcome of a log upload on the activity's mInstance. A LogUpLoadRetMsg carrying
 * ServerRet.OK sets the upload state to 1, and any other return code sets it to 2. Payloads of
 * other types leave the state unchanged.
 */
package com.altania.wapp.ui.maintain;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.logmgr.LogUpLoadRetMsg;
import com.altania.wapp.ui.common.MessageListener;

class LogUploadListener extends MessageListener {
    
    LogUploadListener(PowerMaintainOverviewActivity instance, int msgId) {
        super(msgId);
        overviewActivity = instance;
    }

    @Override
    public void onMesageReceive(Message message) {
        if (message.obj instanceof LogUpLoadRetMsg) {
            LogUpLoadRetMsg retMsg = (LogUpLoadRetMsg) message.obj;
            ServerRet ret = retMsg.getRetCode();
            // Compared by reference, so only the ServerRet.OK constant itself counts as success.
            if (ServerRet.OK == ret) {
                Log.i("PowerMaintainOverviewActivity", "upload log success");
                overviewActivity.mInstance.setLogUploadState(1);
            } else {
                Log.i("PowerMaintainOverviewActivity", "upload log failed");
                overviewActivity.mInstance.setLogUploadState(2);
            }
        }
    }

    private final PowerMaintainOverviewActivity overviewActivity;
}
