/*
 * Turns a station day-report reply into fragment updates: an OK StationDayReportRetMsg goes to
 * paseStationDayKpis, a failed one triggers setToastShow, and either way the fragment's progress
 * dialog manager is decreased once.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.operation.StationDayReportRetMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class OverViewStationDayReportListener extends MessageListener {
    private final OverViewFragment fragment;

    OverViewStationDayReportListener(OverViewFragment fp, int what) {
        super(what);
        fragment = fp;
    }

    @Override
    public void onMesageReceive(Message msg) {
        Log.i("OverViewFragment", "onMesageReceive");
        if (msg.obj instanceof StationDayReportRetMsg) {
            StationDayReportRetMsg rspMsg = (StationDayReportRetMsg) msg.obj;
            // Only an OK code reaches parsing; a reply with any other code is not read further.
            if (ServerRet.OK == rspMsg.getRetCode()) {
                fragment.setDataOnUi(rspMsg);
                Log.i("OverViewFragment", "setDataOnUi");
            } else {
                fragment.setToastShow();
            }
        }
        fragment.mCustomProgressDialogManager.decrease();
    }
}
