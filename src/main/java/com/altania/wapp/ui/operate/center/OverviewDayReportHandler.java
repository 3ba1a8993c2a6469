/*
 * Handles the station day report reply for OverviewActivity. Only message.what 411 is examined: an
 * OK report puts its month and day power on the UI, and any other return code shows a toast. Every
 * message, whatever its what, releases one progress-dialog hold.
 */
package com.altania.wapp.ui.operate.center;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.operation.StationDayReportRetMsg;
import com.altania.wapp.platform.logmgr.Log;

class OverviewDayReportHandler extends Handler {
    final OverviewActivity activity;

    OverviewDayReportHandler(OverviewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch(message.what) {
            case 411:
                StationDayReportRetMsg report;
                if (ServerRet.OK == (report = (StationDayReportRetMsg)message.obj).getRetCode()) {
                    // With isNewPort set, the report is still consumed, but its values are not
                    // shown.
                    if (!this.activity.isNewPort) {
                        this.activity.setUiAndDynamicData(report.getMonthPower(), report.getDayPower());
                    }

                    Log.i("OverviewActivity", "setDataOnUi");
                } else {
                    this.activity.setToastShow();
                }
        }

        this.activity.mCustomProgressDialogManager.decrease();
    }
}
