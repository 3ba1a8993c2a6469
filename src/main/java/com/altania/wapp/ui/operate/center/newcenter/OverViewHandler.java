/*
 * Handles replies for OverViewFragment. For what 411 with an OK code, it passes the month and day
 * power to the fragment unless isNewPort is set; any other code shows a toast. Every message,
 * whatever its what, decreases the fragment's progress dialog count once.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.operation.StationDayReportRetMsg;
import com.altania.wapp.platform.logmgr.Log;

/**
 * Handles the station day report response for the overview page.
 */
class OverViewHandler extends Handler {
    final OverViewFragment overViewFragment;

    OverViewHandler(OverViewFragment overViewFragment) {
        this.overViewFragment = overViewFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 411:
                // The cast assumes every 411 message carries a StationDayReportRetMsg.
                StationDayReportRetMsg retMsg = (StationDayReportRetMsg) msg.obj;
                if (ServerRet.OK == retMsg.getRetCode()) {
                    if (!overViewFragment.isNewPort) {
                        overViewFragment.setUiAndDynamicData(retMsg.getMonthPower(), retMsg.getDayPower());
                    }

                    Log.i("OverViewFragment", "setDataOnUi");
                } else {
                    overViewFragment.setToastShow();
                }
                break;
            default:
                break;
        }
        // Runs for every message so that each request shown in the dialog is counted off once.
        overViewFragment.mCustomProgressDialogManager.decrease();
    }
}
