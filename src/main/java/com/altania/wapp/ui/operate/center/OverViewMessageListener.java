/*
 * Adds each station's day, month and year power from successful day-report replies to
 * NewOverViewActivity's running totals. The table is redrawn with those totals after every reply.
 */
package com.altania.wapp.ui.operate.center;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.operation.StationDayReportRetMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class OverViewMessageListener extends MessageListener {
    private final NewOverViewActivity activity;

    OverViewMessageListener(NewOverViewActivity activity, int msgId) {
        super(msgId);
        this.activity = activity;
    }

    @Override
    public void onMesageReceive(Message msg) {
        Log.i("NewOverViewActivity", "onMesageReceive");
        if (msg.obj instanceof StationDayReportRetMsg) {
            StationDayReportRetMsg retMsg = (StationDayReportRetMsg) msg.obj;
            if (ServerRet.OK == retMsg.getRetCode()) {
                Log.i("NewOverViewActivity", "getSingleStationInfos");
                // The totals build up across replies and are never reset here. For example, day
                // powers of 3.2 and 4.8 from two stations leave mDayPower at 8.0 if it started at
                // 0.
                activity.mDayPower = activity.mDayPower + retMsg.getDayPower();
                activity.mMonthPower = activity.mMonthPower + retMsg.getMonthPower();
                activity.mYearPower = activity.mYearPower + retMsg.getYearPower();
            }
            // count and the table redraw also happen for failed replies, so the table shows the
            // totals gathered so far after each answer.
            activity.count++;
            activity.initTable(activity.mDayPower, activity.mMonthPower, activity.mYearPower);
        }
        activity.mCustomProgressDialogManager.decrease();
    }
}
