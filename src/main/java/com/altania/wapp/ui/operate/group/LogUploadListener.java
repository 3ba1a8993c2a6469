/*
 * Records the outcome of a LogUpLoadRetMsg on the activity's mInstance: state 1 for a ServerRet.OK
 * code and state 2 for any other code. A message carrying any other object leaves the state
 * untouched, yet the progress dialog count is still decreased once.
 */
package com.altania.wapp.ui.operate.group;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.logmgr.LogUpLoadRetMsg;
import com.altania.wapp.ui.common.MessageListener;

class LogUploadListener extends MessageListener {

    final OperateOverViewActivity activity;

    LogUploadListener(final OperateOverViewActivity operateOverViewActivity, final int msg) {
        super(msg);
        activity = operateOverViewActivity;
    }

    @Override
    public void onMesageReceive(final Message msg) {
        if (msg.obj instanceof LogUpLoadRetMsg) {
            LogUpLoadRetMsg logUpLoadRetMsg = ((LogUpLoadRetMsg)msg.obj);
            ServerRet retCode = logUpLoadRetMsg.getRetCode();

            if (ServerRet.OK == retCode) {
                Log.i("OperateOverViewActivity", "upload log success");

                // 1 and 2 are the only upload state values set here.
                activity.mInstance.setLogUploadState(1);
            } else {
                Log.i("OperateOverViewActivity", "upload log failed");

                activity.mInstance.setLogUploadState(2);
            }
        }

        activity.mCustomProgressDialogManager.decrease();
    }
    
}
