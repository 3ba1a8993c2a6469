/*
 * Stores the server's time zone reply in LocalData. A TimeZoneRetMsg carrying ServerRet.OK saves
 * its time zone. Any other return code saves Integer.MIN_VALUE, so a failed reply overwrites a
 * zone stored earlier instead of keeping it. Payloads of other types change nothing, though every
 * call is logged.
 */
package com.altania.wapp.ui.maintain;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.auth.TimeZoneRetMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.MessageListener;

class TimeZoneListener extends MessageListener {
    
    TimeZoneListener(PowerMaintainOverviewActivity instance, int msgId) {
        super(msgId);
        overviewActivity = instance;
    }

    @Override
    public void onMesageReceive(Message message) {
        Log.i("PowerMaintainOverviewActivity", "onMesageReceive");
        if (message.obj instanceof TimeZoneRetMsg) {
            TimeZoneRetMsg retMsg = (TimeZoneRetMsg) message.obj;
            ServerRet ret = retMsg.getRetCode();
            if (ServerRet.OK == ret) {
                LocalData.getInstance().setTimeZone(retMsg.getTimeZone());
                Log.i("PowerMaintainOverviewActivity", "TimeZoneRetMsg success");
            } else {
                Log.i("PowerMaintainOverviewActivity", "TimeZoneRetMsg failed");
                LocalData.getInstance().setTimeZone(Integer.MIN_VALUE);
            }
        }
    }

    private final PowerMaintainOverviewActivity overviewActivity;
}
