/*
 * Saves the server time zone from a TimeZoneRetMsg reply into LocalData, then lowers the progress
 * dialog count for every reply.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.auth.TimeZoneRetMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.MessageListener;

class TimeZoneMessageListener2 extends MessageListener {
    
    private final OperateOverViewBackupActivity activity;
    
    TimeZoneMessageListener2(OperateOverViewBackupActivity oova, int type) {
        super(type);
        activity = oova;
    }

    @Override
    public void onMesageReceive(Message msg) {
        Log.i("OperateOverViewActivity", "onMesageReceive");
        if (msg.obj instanceof TimeZoneRetMsg) {
            TimeZoneRetMsg timeZoneRetMsg = (TimeZoneRetMsg) msg.obj;
            if (ServerRet.OK == timeZoneRetMsg.getRetCode()) {
                LocalData.getInstance().setTimeZone(timeZoneRetMsg.getTimeZone());
                Log.i("OperateOverViewActivity", "TimeZoneRetMsg success");
            } else {
                Log.i("OperateOverViewActivity", "TimeZoneRetMsg failed");
                // On failure the stored zone is overwritten with Integer.MIN_VALUE instead of
                // kept, so an earlier value does not survive a failed request.
                LocalData.getInstance().setTimeZone(Integer.MIN_VALUE);
            }
        }
        activity.mCustomProgressDialogManager.decrease();
    }
}
