/*
 * Saves the server time zone in LocalData for OverviewActivity. When the server reports failure,
 * Integer.MIN_VALUE is stored in place of a zone, so readers can tell the two cases apart.
 */
package com.altania.wapp.ui.operate.center;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.auth.TimeZoneRetMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.MessageListener;

/**
 * TimeZone回调消息处理
 */
class OverviewTimeZoneListener extends MessageListener {

    /**
     * 系统总览
     */
    final OverviewActivity activity;

    /**
     * @param activity 系统总览
     */
    OverviewTimeZoneListener(OverviewActivity activity, int timeOut) {
        super(timeOut);
        this.activity = activity;

    }

    /**
     * @param msg 接受到的消息
     * @see com.altania.wapp.ui.common.MessageListener#onMesageReceive
     */
    @Override
    public void onMesageReceive(Message msg) {
        Log.i("OverviewActivity", "onMesageReceive");
        if (msg.obj instanceof TimeZoneRetMsg) {
            TimeZoneRetMsg retMsg = (TimeZoneRetMsg)msg.obj;
            if (ServerRet.OK == retMsg.getRetCode()) {
                LocalData.getInstance().setTimeZone(retMsg.getTimeZone());
                Log.i("OverviewActivity", "TimeZoneRetMsg success");
            } else {
                Log.i("OverviewActivity","TimeZoneRetMsg failed");
                LocalData.getInstance().setTimeZone(Integer.MIN_VALUE);               
            }
        }
        // Runs for every message, matched or not, so each reply balances one count on the shared
        // progress dialog.
        activity.mCustomProgressDialogManager.decrease();
    }

}
