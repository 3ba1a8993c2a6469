/*
 * Hands a SvrVersionRetMsg reply to the fragment's mSvrVersionHelper without checking its return
 * code, so the helper sees failed replies too; the progress dialog manager is decreased for every
 * message.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import android.os.Message;

import com.altania.wapp.platform.auth.SvrVersionRetMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class OverViewSvrVersionListener extends MessageListener {
    private final OverViewFragment fragment;

    OverViewSvrVersionListener(OverViewFragment fp, int what) {
        super(what);
        fragment = fp;
    }

    @Override
    public void onMesageReceive(Message msg) {
        Log.i("OverViewFragment", "onMesageReceive");
        if (msg.obj instanceof SvrVersionRetMsg) {
            SvrVersionRetMsg rspMsg = (SvrVersionRetMsg) msg.obj;
            fragment.mSvrVersionHelper.parseSvrVersionRetMsg(rspMsg);
        }
        fragment.mCustomProgressDialogManager.decrease();
    }
}
