/*
 * Applies a real-time KPI reply to OverViewFragment and then chains the next request: an OK reply
 * sets isNewPort, shows the power output view and fills the UI, while any other code shows a
 * toast.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import android.os.Message;
import android.view.View;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.operation.GenericStationRealTimeKpi;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class OverViewKpiListener extends MessageListener {
    private final OverViewFragment fragment;

    OverViewKpiListener(OverViewFragment fp, int what) {
        super(what);
        fragment = fp;
    }

    @Override
    public void onMesageReceive(Message msg) {
        Log.i("OverViewFragment", "onMesageReceive");
        if (msg.obj instanceof GenericStationRealTimeKpi) {
            GenericStationRealTimeKpi rspMsg = (GenericStationRealTimeKpi) msg.obj;
            if (ServerRet.OK == rspMsg.getRetCode()) {
                fragment.isNewPort = true;
                fragment.mPowerOutput.setVisibility(View.VISIBLE);
                fragment.setDataOnUi(rspMsg);
                Log.i("OverViewFragment", "setDataOnUi");
            } else {
                fragment.setToastShow();
            }
            // Runs after both outcomes, so requestInfosOld with the station id and the current
            // time is always issued once a GenericStationRealTimeKpi arrives.
            fragment.requestInfosOld(fragment.mStationId, System.currentTimeMillis());
        }
        fragment.mCustomProgressDialogManager.decrease();
    }
}
