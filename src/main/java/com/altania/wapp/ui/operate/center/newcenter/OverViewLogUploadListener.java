/*
 * Records the outcome of a log upload for OverViewFragment: an OK reply sets the upload state on
 * the fragment's mInstance to 1, any other code sets it to 2, and a message carrying another type
 * leaves the state unchanged.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.logmgr.LogUpLoadRetMsg;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.MessageListener;

class OverViewLogUploadListener extends MessageListener {
    private static final String TAG = "OverViewFragment";
    private final OverViewFragment fragment;

    OverViewLogUploadListener(OverViewFragment fp, int what) {
        super(what);
        fragment = fp;
    }

    @Override
    public void onMesageReceive(Message msg) {
        if (msg.obj instanceof LogUpLoadRetMsg) {
            ServerRet ret = ((LogUpLoadRetMsg) msg.obj).getRetCode();
            if (ServerRet.OK == ret) {
                Log.i(TAG, "upload log success");
                fragment.mInstance.setLogUploadState(LocalData.LOG_UPLOAD_SUCCESS);
            } else {
                Log.i(TAG, "upload log failed");
                fragment.mInstance.setLogUploadState(LocalData.LOG_UPLOAD_FLASE);
            }
        }
        // Runs for every message, not only LogUpLoadRetMsg replies, so the progress dialog manager
        // is decreased once per delivery.
        fragment.mCustomProgressDialogManager.decrease();
    }
}
