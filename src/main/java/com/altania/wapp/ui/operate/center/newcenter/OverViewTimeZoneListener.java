/*
 * Saves the server time zone from a TimeZoneRetMsg into the LocalData singleton for
 * OverViewFragment, then decreases the fragment's progress dialog manager for every message
 * received.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.auth.TimeZoneRetMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.MessageListener;

class OverViewTimeZoneListener extends MessageListener {
    private final OverViewFragment fragment;

    OverViewTimeZoneListener(OverViewFragment fp, int what) {
        super(what);
        fragment = fp;
    }

    @Override
    public void onMesageReceive(Message msg) {
        Log.i("OverViewFragment", "onMesageReceive");
        if (msg.obj instanceof TimeZoneRetMsg) {
            TimeZoneRetMsg rspMsg = (TimeZoneRetMsg) msg.obj;
            if (ServerRet.OK == rspMsg.getRetCode()) {
                LocalData.getInstance().setTimeZone(rspMsg.getTimeZone());
                Log.i("OverViewFragment", "TimeZoneRetMsg success");
            } else {
                Log.i("OverViewFragment", "TimeZoneRetMsg failed");
                // On a non-OK code Integer.MIN_VALUE is stored, so readers of LocalData get that
                // value rather than a zone kept from an earlier reply; other payload types change
                // nothing.
                LocalData.getInstance().setTimeZone(Integer.MIN_VALUE);
            }
        }
        fragment.mCustomProgressDialogManager.decrease();
    }
}
