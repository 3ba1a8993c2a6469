/*
 * Passes the server version reply to OverviewActivity's version helper, which does all of the
 * parsing.
 */
package com.altania.wapp.ui.operate.center;

import android.os.Message;

import com.altania.wapp.platform.auth.SvrVersionRetMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class OverviewSvrVersionListener extends MessageListener {

    final OverviewActivity activity;

    OverviewSvrVersionListener(OverviewActivity activity, int timeOut) {
        super(timeOut);
        this.activity = activity;

    }

    /* (non-Javadoc)
     * @see com.altania.wapp.ui.common.MessageListener#onMesageReceive(android.os.Message)
     */
    @Override
    public void onMesageReceive(Message msg) {
        Log.i("OverviewActivity", "onMesageReceive");
        if(msg.obj instanceof SvrVersionRetMsg){
            SvrVersionRetMsg retMsg = (SvrVersionRetMsg)msg.obj;
            activity.mSvrVersionHelper.parseSvrVersionRetMsg(retMsg);
        }
        // A message of another type is skipped but still lowers the count, keeping the dialog
        // count in step with the replies.
        activity.mCustomProgressDialogManager.decrease();
    }
}
