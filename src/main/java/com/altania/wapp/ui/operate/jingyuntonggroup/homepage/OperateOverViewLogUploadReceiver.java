/*
 * Records the result of a log upload. An OK return code sets the upload state to 1, and any other
 * code sets it to 2. The progress dialog count is decreased for every message.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.logmgr.LogUpLoadRetMsg;
import com.altania.wapp.ui.common.MessageListener;

/**
 *<p><pre>
 * 日志回调监听
 *</pre></p>
 *
 */

class OperateOverViewLogUploadReceiver extends MessageListener {
    final OperateOverViewFragmentJYT fragment;

    OperateOverViewLogUploadReceiver(OperateOverViewFragmentJYT fragment, int messageType) {
        super(messageType);
        this.fragment = fragment;
    }

    @Override
    public void onMesageReceive(Message msg) {
        Log.i("OperateOverViewFragmentJYT", "onMesageReceive" + MSG_TYPE);

        // A payload of another type leaves the upload state as it was.
        if (msg.obj instanceof LogUpLoadRetMsg) {
            //上传log结果处理
            LogUpLoadRetMsg resultMsg = (LogUpLoadRetMsg)msg.obj;
            ServerRet retCode = resultMsg.getRetCode();

            if (ServerRet.OK == retCode) {
                Log.i("OperateOverViewFragmentJYT", "upload log success");
                fragment.mInstance.setLogUploadState(1);
            } else {
                Log.i("OperateOverViewFragmentJYT", "upload log failed");
                fragment.mInstance.setLogUploadState(2);
            }
        }
        fragment.mCustomProgressDialogManager.decrease();
    }
}
