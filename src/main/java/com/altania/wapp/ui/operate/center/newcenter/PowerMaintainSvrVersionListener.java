/*
 * Forwards a SvrVersionRetMsg reply to the fragment's mSvrVersionHelper whatever its return code,
 * so all parsing of the reply happens in that helper.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import android.os.Message;

import com.altania.wapp.platform.auth.SvrVersionRetMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class PowerMaintainSvrVersionListener extends MessageListener {
    private final PowerMaintainOverViewFragment fragment;

    PowerMaintainSvrVersionListener(PowerMaintainOverViewFragment fp, int what) {
        super(what);
        fragment = fp;
    }

    @Override
    public void onMesageReceive(Message msg) {
        Log.i("PowerMaintainOverViewFragment", "onMesageReceive");
        if (msg.obj instanceof SvrVersionRetMsg) {
            SvrVersionRetMsg rspMsg = (SvrVersionRetMsg) msg.obj;
            fragment.mSvrVersionHelper.parseSvrVersionRetMsg(rspMsg);
        }
        // Outside the type check, so the progress dialog manager is decreased even for a message
        // carrying another object.
        fragment.mCustomProgressDialogManager.decrease();
    }
}
