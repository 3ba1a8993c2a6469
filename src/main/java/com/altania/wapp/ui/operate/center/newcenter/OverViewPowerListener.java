/*
 * Handles the reply to a single-station power request for OverViewFragment: a SinglePowerRetMsg is
 * kept on the fragment, then a non-OK code shows a toast and an OK code makes the fragment refresh
 * from the server.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.operation.SinglePowerRetMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class OverViewPowerListener extends MessageListener {
    private final OverViewFragment fragment;

    OverViewPowerListener(OverViewFragment fp, int what) {
        super(what);
        fragment = fp;
    }

    @Override
    public void onMesageReceive(Message msg) {
        if (msg.obj instanceof SinglePowerRetMsg) {
            // Stored on the fragment first, since the log line and the code check below read it
            // back from that field.
            fragment.mSinglePowerRetMsg = (SinglePowerRetMsg) msg.obj;

            Log.e("OverViewFragment", " mSinglePowerRetMsg.getRetCode()=" + fragment.mSinglePowerRetMsg.getRetCode());

            if (fragment.mSinglePowerRetMsg.getRetCode() != ServerRet.OK) {
                fragment.setToastShow();
            } else {
                fragment.serverRefreshData();
            }
        }
        // Outside the type check, so the progress dialog manager is decreased once for every
        // delivered message, whatever its payload.
        fragment.mCustomProgressDialogManager.decrease();
    }
}
