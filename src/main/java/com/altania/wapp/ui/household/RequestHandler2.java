/*
 * Collects the power and radiant history replies for StationPersonPowerActivity. Each reply is
 * stored on the activity whatever its return code. A non-OK code also logs and calls setToastShow.
 * After every message, setHistoryReportData is called only when both stored reports return data,
 * so the chart is built once both are present, whichever arrives first. The dialog counter is then
 * decreased once.
 */
package com.altania.wapp.ui.household;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.household.StationPowerHisReportInfo;
import com.altania.wapp.business.household.StationRadaintHisReportInfo;
import com.altania.wapp.platform.logmgr.Log;

class RequestHandler2 extends Handler
{
    /** outer class */
    final StationPersonPowerActivity activity;

    RequestHandler2(StationPersonPowerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 2906:
                if (msg.obj instanceof StationPowerHisReportInfo)
                {
                    // The report is stored before the OK check, so a failed reply still replaces
                    // the previous one on the activity.
                    activity.stationPowerHisReportInfo = (StationPowerHisReportInfo) msg.obj;
                    if (ServerRet.OK != activity.stationPowerHisReportInfo.getRetCode())
                    {
                        Log.i("StationPersonPowerReportActivity", "request StationPowerHisReportInfo failed");
                        activity.setToastShow();
                    }
                }
                break;
            case 2911:
                if (msg.obj instanceof StationRadaintHisReportInfo)
                {
                    activity.stationRadaintHisReportInfo = (StationRadaintHisReportInfo) msg.obj;
                    // As with the power reply, the radiant report is kept even when its return
                    // code is not OK.
                    if (ServerRet.OK != activity.stationRadaintHisReportInfo.getRetCode())
                    {
                        Log.i("StationPersonPowerReportActivity", "request StationRadaintHisReportInfo failed");
                        activity.setToastShow();
                    }
                }
                break;
            default:
                break;
        }
        // Both activity fields are dereferenced for every message, so both must already hold
        // objects before the first message arrives. The chart is built only when both getters
        // return non-null.
        if (activity.stationPowerHisReportInfo.getGridConnectedPower() != null
                && activity.stationRadaintHisReportInfo.getCurRadiant() != null)
        {
            activity.setHistoryReportData();
        }
        // Runs once per message, after the combined check.
        activity.mCustomProgressDialogManager.decrease();
    }
}
