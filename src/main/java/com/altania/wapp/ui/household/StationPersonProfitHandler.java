/*
 * Receives the profit history report reply on the handler and feeds it to
 * StationPersonProfitActivity. A report with an OK return code is drawn through
 * setHistoryReportData. Any other code logs the failure and calls the activity's setToastShow.
 * Every message, whatever its what code or object type, ends with one decrease of the activity's
 * progress dialog counter.
 */
package com.altania.wapp.ui.household;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.household.StationProfitHisReportInfo;
import com.altania.wapp.platform.logmgr.Log;

/**
 * 处理子线程传递过来的消息handler
 *
 */
class StationPersonProfitHandler extends Handler {
    final StationPersonProfitActivity activity;

    StationPersonProfitHandler(StationPersonProfitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2907:
                if (msg.obj instanceof StationProfitHisReportInfo) {
                    // The report is stored on the activity before its return code is checked, so
                    // the field holds the latest reply even when that reply failed.
                    activity.stationProfitHisReportInfo = (StationProfitHisReportInfo) msg.obj;

                    if (ServerRet.OK == activity.stationProfitHisReportInfo.getRetCode()) {
                        activity.setHistoryReportData(activity.stationProfitHisReportInfo);
                    } else {
                        Log.i("StationPersonPowerReportActivity", "request StationProfitHisReportInfo failed");
                        activity.setToastShow();
                    }

                }
                break;

            default:
                break;
        }

        // This runs after the switch, so unknown codes and objects of the wrong type also lower
        // the counter once.
        activity.mCustomProgressDialogManager.decrease();
    }
}
