/*
 * Records the outcome of a log upload in LocalData when a LogUpLoadRetMsg arrives for the
 * notification given at construction. State 1 marks an OK return code and state 2 marks any other
 * code. Messages carrying other object types change nothing.
 */
package com.altania.wapp.ui.household;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.logmgr.LogUpLoadRetMsg;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.MessageListener;

class LogUploadMessageListener extends MessageListener {
        final HouseholdOverviewActivity activity;

    LogUploadMessageListener(HouseholdOverviewActivity HouseholdOverviewActivity, int notification) {
        super(notification);
        activity = HouseholdOverviewActivity;
    }

    @Override
    public void onMesageReceive(Message message) {
        if (message.obj instanceof LogUpLoadRetMsg) {
            LogUpLoadRetMsg msg = (LogUpLoadRetMsg) message.obj;
            ServerRet result = msg.getRetCode();

            // Any value other than OK, including null, takes the failed branch and stores 2.
            if (ServerRet.OK == result) {
                Log.i("HouseholdOverviewActivity", "upload log success");
                LocalData.getInstance()
                        .setLogUploadState(1);
            } else {
                Log.i("HouseholdOverviewActivity", "upload log failed");
                LocalData.getInstance()
                        .setLogUploadState(2);
            }

        }
    }
}
