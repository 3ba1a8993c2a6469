/*
 * Receives the station day-report reply for StationRunDailyActivity and hands a successful
 * StationDayReportRetMsg to setDataOnUi. Every delivered message, whether it matches or not,
 * releases one count of the activity's progress dialog.
 */
package com.altania.wapp.ui.operate.center;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.operation.StationDayReportRetMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class StationRunDailyListener extends MessageListener {
    private final StationRunDailyActivity activity;

    StationRunDailyListener(StationRunDailyActivity activity, int msgId) {
        super(msgId);
        this.activity = activity;
    }

    @Override
    public void onMesageReceive(Message msg) {
        Log.i("StationRunDailyActivity", "onMesageReceive");
        if (msg.obj instanceof StationDayReportRetMsg) {
            StationDayReportRetMsg retMsg1 = (StationDayReportRetMsg) msg.obj;
            if (ServerRet.OK == retMsg1.getRetCode()) {
                activity.setDataOnUi(retMsg1);
                Log.i("StationRunDailyActivity", "setDataOnUi");
            }
        }
        // This runs for failed replies and other payload types too, so the dialog count always
        // drops once per message.
        activity.mCustomProgressDialogManager.decrease();
    }
}
