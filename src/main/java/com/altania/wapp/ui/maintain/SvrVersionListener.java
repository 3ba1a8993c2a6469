/*
 * Passes server version replies to the activity's mSvrVersionHelper for parsing. Only
 * SvrVersionRetMsg payloads are forwarded, and every call is logged, including ignored ones.
 */
package com.altania.wapp.ui.maintain;

import android.os.Message;

import com.altania.wapp.platform.auth.SvrVersionRetMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class SvrVersionListener extends MessageListener {
    
    SvrVersionListener(PowerMaintainOverviewActivity instance, int msgId) {
        super(msgId);
        overviewActivity = instance;
    }

    @Override
    public void onMesageReceive(Message message) {
        Log.i("PowerMaintainOverviewActivity", "onMesageReceive");
        if (message.obj instanceof SvrVersionRetMsg) {
            SvrVersionRetMsg retMsg = (SvrVersionRetMsg) message.obj;
            
            // Parsing and any follow-up are left entirely to the helper; this listener keeps no
            // state of its own.
            overviewActivity.mSvrVersionHelper.parseSvrVersionRetMsg(retMsg);
        }
    }

    private final PowerMaintainOverviewActivity overviewActivity;
}
