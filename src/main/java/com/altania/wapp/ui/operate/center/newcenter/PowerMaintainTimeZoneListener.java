/*
 * Stores the time zone from a TimeZoneRetMsg into the LocalData singleton on behalf of
 * PowerMaintainOverViewFragment, writing Integer.MIN_VALUE instead when the reply is not OK, and
 * decreases the fragment's progress dialog manager once per message.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.auth.TimeZoneRetMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.MessageListener;

class PowerMaintainTimeZoneListener extends MessageListener {
    private final PowerMaintainOverViewFragment fragment;

    PowerMaintainTimeZoneListener(PowerMaintainOverViewFragment fp, int what) {
        super(what);
        fragment = fp;
    }

    @Override
    public void onMesageReceive(Message msg) {
        Log.i("PowerMaintainOverViewFragment", "onMesageReceive");
        if (msg.obj instanceof TimeZoneRetMsg) {
            TimeZoneRetMsg rspMsg = (TimeZoneRetMsg) msg.obj;
            // Both branches write LocalData, so after any TimeZoneRetMsg the stored zone comes
            // from this reply alone; other payload types leave the old value in place.
            if (ServerRet.OK == rspMsg.getRetCode()) {
                LocalData.getInstance().setTimeZone(rspMsg.getTimeZone());
                Log.i("PowerMaintainOverViewFragment", "TimeZoneRetMsg success");
            } else {
                Log.i("PowerMaintainOverViewFragment", "TimeZoneRetMsg failed");
                LocalData.getInstance().setTimeZone(Integer.MIN_VALUE);
            }
        }
        fragment.mCustomProgressDialogManager.decrease();
    }
}
