/*
 * Saves the time zone from a TimeZoneRetMsg reply in the LocalData singleton, so later reads of
 * LocalData see it. On success the received value is stored. On any other return code
 * Integer.MIN_VALUE is stored instead. Other payload types change nothing, and the progress dialog
 * count is decreased once per message.
 */
package com.altania.wapp.ui.operate.group;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.auth.TimeZoneRetMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.MessageListener;

class TimeZoneListener extends MessageListener {

    final OperateOverViewActivity activity;

    TimeZoneListener(final OperateOverViewActivity operateOverViewActivity, final int msg) {
        super(msg);
        activity = operateOverViewActivity;
    }

    @Override
    public void onMesageReceive(final Message msg) {
        Log.i("OperateOverViewActivity", "onMesageReceive");
        
        if (msg.obj instanceof TimeZoneRetMsg) {
            TimeZoneRetMsg timeZoneRet = ((TimeZoneRetMsg)msg.obj);
            if (ServerRet.OK == timeZoneRet.getRetCode()) {
                LocalData.getInstance().setTimeZone(timeZoneRet.getTimeZone());

                Log.i("OperateOverViewActivity", "TimeZoneRetMsg success");
            } else {
                Log.i("OperateOverViewActivity", "TimeZoneRetMsg failed");

                // Overwriting with Integer.MIN_VALUE means a zone saved by an earlier success is
                // not kept after a failure.
                LocalData.getInstance().setTimeZone(Integer.MIN_VALUE);
            }
        }

        activity.mCustomProgressDialogManager.decrease();
    }
    
}
