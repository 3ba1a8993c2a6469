/*
 * Handles the real-time KPI reply for OverviewActivity. On success it sets isNewPort, shows the
 * power output view and fills in the figures. On failure it raises the toast flag.
 */
package com.altania.wapp.ui.operate.center;

import android.os.Message;
import android.view.View;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.operation.GenericStationRealTimeKpi;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

/**
 * 
 * 【功能简述】 系统总览监听器
 */
class OverviewRealTimeKpiListener extends MessageListener {

	/**
	 * 系统总览
	 */
    final OverviewActivity activity;

    /**
     * 构造方法
     */
    OverviewRealTimeKpiListener(OverviewActivity activity, int timeOut) {
        super(timeOut);
        this.activity = activity;
    }
    
    /* (non-Javadoc)
     * @see com.altania.wapp.ui.common.MessageListener#onMesageReceive(android.os.Message)
     */
    @Override
    public void onMesageReceive(Message msg) {
        Log.i("OverviewActivity", "onMesageReceive");
        if (msg.obj instanceof GenericStationRealTimeKpi) {
            GenericStationRealTimeKpi retMsg = (GenericStationRealTimeKpi) msg.obj;
            if (ServerRet.OK == retMsg.getRetCode()) {
                activity.isNewPort=true;
                activity.mPowerOutput.setVisibility(View.VISIBLE);
                activity.updateRealTimeKpi(retMsg);
                Log.i("OverviewActivity", "setDataOnUi");
            } else {
                activity.setToastShow();
            }
            // Whether the reply succeeded or not, the older requests for the same station are sent
            // next with the current time; this happens only after a reply of the expected type.
            activity.requestInfosOld(activity.mStationId,System.currentTimeMillis());
        }
        // Lowers the progress count for every message, including replies of another type.
        activity.mCustomProgressDialogManager.decrease();
    }
}
