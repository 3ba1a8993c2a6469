/*
 * Handles the station day report reply for OverviewActivity. A successful reply updates the
 * screen, a failed one raises the toast flag, and other message objects are ignored.
 */
package com.altania.wapp.ui.operate.center;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.operation.StationDayReportRetMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

/**
 * 
 * 【功能简述】 电站日报表监听器
 */
class OverviewStationDayReportListener extends MessageListener{

	/**
	 * 电站总览
	 */
    final OverviewActivity activity;

    OverviewStationDayReportListener(OverviewActivity activity, int timeOut) {
        super(timeOut);
        this.activity = activity;

    }

    /* (non-Javadoc)
     * @see com.altania.wapp.ui.common.MessageListener#onMesageReceive(android.os.Message)
     */
    @Override
    public void onMesageReceive(Message msg) {
        Log.i("OverviewActivity", "onMesageReceive");
        if (msg.obj instanceof StationDayReportRetMsg) {
            StationDayReportRetMsg retMsg = (StationDayReportRetMsg) msg.obj;
            if (ServerRet.OK == retMsg.getRetCode()) {
                activity.updateStationDayReport(retMsg);
                Log.i("OverviewActivity", "setDataOnUi");
            } else {
                activity.setToastShow();
            }
        }
        // Lowers the progress count for every message, matched or not, so each reply of any type
        // balances exactly one count.
        activity.mCustomProgressDialogManager.decrease();
    }

}
