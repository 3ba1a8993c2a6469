/*
 * Records the outcome of a log upload on the activity's mInstance: state 1 for an OK return code
 * and state 2 for any other code. A message of another type changes nothing. Unlike the data
 * listeners, this one never lowers the progress dialog count.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.logmgr.LogUpLoadRetMsg;
import com.altania.wapp.ui.common.MessageListener;

class LogUploadMessageListener2 extends MessageListener {
    
    private final OperateOverViewBackupActivity activity;
    
    LogUploadMessageListener2(OperateOverViewBackupActivity oova, int type) {
        super(type);
        activity = oova;
    }

    @Override
    public void onMesageReceive(Message msg) {
        if (msg.obj instanceof LogUpLoadRetMsg) {
            ServerRet serverRet = ((LogUpLoadRetMsg) msg.obj).getRetCode();
            if (ServerRet.OK == serverRet) {
                Log.i("OperateOverViewActivity", "upload log success");
                activity.mInstance.setLogUploadState(1);
            } else {
                Log.i("OperateOverViewActivity", "upload log failed");
                activity.mInstance.setLogUploadState(2);
            }
        }
    }
}
