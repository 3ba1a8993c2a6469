/*
 * Records a log upload result for PowerMaintainOverViewFragment on its mInstance: 1 when the
 * LogUpLoadRetMsg code is OK, 2 for any other code, no change for other payloads. The progress
 * dialog manager is decreased for every message.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.logmgr.LogUpLoadRetMsg;
import com.altania.wapp.ui.common.MessageListener;

class PowerMaintainLogUploadListener extends MessageListener {
    private final PowerMaintainOverViewFragment fragment;

    PowerMaintainLogUploadListener(PowerMaintainOverViewFragment fp, int what) {
        super(what);
        fragment = fp;
    }

    @Override
    public void onMesageReceive(Message msg) {
        if (msg.obj instanceof LogUpLoadRetMsg) {
            // Only the return code of the reply is read; nothing else in the message body is used.
            ServerRet ret = ((LogUpLoadRetMsg) msg.obj).getRetCode();
            if (ServerRet.OK == ret) {
                Log.i("PowerMaintainOverViewFragment", "upload log success");
                fragment.mInstance.setLogUploadState(1);
            } else {
                Log.i("PowerMaintainOverViewFragment", "upload log failed");
                fragment.mInstance.setLogUploadState(2);
            }
        }
        fragment.mCustomProgressDialogManager.decrease();
    }
}
