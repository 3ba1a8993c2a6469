/*
 * Receives server replies on the main thread and passes each one to SingleStationActivity
 * according to its message code. The codes cover environment, irradiance, the inverter list,
 * power, profit and inverter-output histories, the household station list, and the CO2 and radiant
 * reports. Each case checks the payload type before casting. Some cases first store the payload in
 * an activity field and then hand that same field to a resolve method. Every delivered message,
 * whether or not its code or payload matched, ends by counting down the activity's progress dialog
 * manager once.
 */
package com.altania.wapp.ui.household;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.household.HouseholdStationInfoList;
import com.altania.wapp.business.household.StationCO2HisReportInfo;
import com.altania.wapp.business.household.StationEnvironmentInfo;
import com.altania.wapp.business.household.StationInverterInfoList;
import com.altania.wapp.business.household.StationInverterOutKwtInfo;
import com.altania.wapp.business.household.StationIrradiatingInfo;
import com.altania.wapp.business.household.StationPowerHisReportInfo;
import com.altania.wapp.business.household.StationProfitHisReportInfo;
import com.altania.wapp.business.household.StationRadaintHisReportInfo;

/**
 * The handler keeps a strong reference to the activity. Any message still queued is delivered to
 * that activity even after the activity has finished.
 */
class SingleStationHandler extends Handler
{
    /** outer class */
    final SingleStationActivity activity;

    /**
     * @param activity activity
     */
    SingleStationHandler(SingleStationActivity activity)
    {
        this.activity = activity;
    }

    /**
     * <handle message>
     * {@inheritDoc}
     */
    public void handleMessage(Message msg)
    {
        // The cases are independent and each one ends in break, so the order of the labels has no
        // effect. For example, 2902 is listed after 2908 and still works.
        switch (msg.what)
        {
            case 2903:
            {
                // instanceof is false for null or for any other type. A reply like that does
                // nothing here but still reaches the decrease call at the end.
                if (msg.obj instanceof StationEnvironmentInfo)
                {
                    StationEnvironmentInfo environmentInfo = (StationEnvironmentInfo) msg.obj;
                    activity.setStationEnvironmentInfo(environmentInfo);
                }
            }
            break;
            case 2904:
                if (msg.obj instanceof StationIrradiatingInfo)
                {
                    StationIrradiatingInfo radiantInfo = (StationIrradiatingInfo) msg.obj;
                    activity.setStationIrradiatingInfo(radiantInfo);
                }
                break;
            case 2905:
                if (msg.obj instanceof StationInverterInfoList)
                {
                    // The list is kept in the activity field first, and then that same field is
                    // passed to resolveInverter. Later reads of the field therefore see the same
                    // object.
                    activity.stationInverterInfoList = (StationInverterInfoList) msg.obj;
                    activity.resolveInverter(activity.stationInverterInfoList);
                }
                break;
            case 2906:
                if (msg.obj instanceof StationPowerHisReportInfo)
                {
                    activity.stationPowerHisReportInfo = (StationPowerHisReportInfo) msg.obj;
                    activity.resolvePowerHistoryReport(activity.stationPowerHisReportInfo);
                }
                break;
            case 2907:
                if (msg.obj instanceof StationProfitHisReportInfo)
                {
                    activity.stationProfitHisReportInfo = (StationProfitHisReportInfo) msg.obj;
                    activity.resolveProfitHistoryReport(activity.stationProfitHisReportInfo);
                }
                break;
            case 2908:
                if (msg.obj instanceof StationInverterOutKwtInfo)
                {
                    activity.outKwRadiantInfo = (StationInverterOutKwtInfo) msg.obj;
                    activity.resolveInverterOut(activity.outKwRadiantInfo);
                }
                break;
            case 2902:
            {
                if (msg.obj instanceof HouseholdStationInfoList)
                {
                    HouseholdStationInfoList infoList = (HouseholdStationInfoList) msg.obj;
                    activity.handleHouseholdStationList(infoList);
                }
                break;
            }
            case 2910:
                if (msg.obj instanceof StationCO2HisReportInfo)
                {
                    StationCO2HisReportInfo report = (StationCO2HisReportInfo) msg.obj;

                    // setHistoryReportData receives a CO2 report only when its return code equals
                    // ServerRet.OK. Any other code logs and calls setToastShow instead.
                    if (report.getRetCode() == ServerRet.OK)
                    {
                        activity.setHistoryReportData(report);
                    }
                    else
                    {
                        Log.i("SingleStationActivity", "request StationProfitHisReportInfo failed");
                        activity.setToastShow();
                    }
                }
                break;
            case 2911:
                if (msg.obj instanceof StationRadaintHisReportInfo) {
                    StationRadaintHisReportInfo report = (StationRadaintHisReportInfo) msg.obj;

                    // This case follows the CO2 branch. An OK radiant report goes to
                    // setHistoryReportData, which is overloaded by report type, and any other code
                    // goes to setToastShow.
                    if (report.getRetCode() == ServerRet.OK) {
                        activity.setHistoryReportData(report);
                    } else {
                        Log.i("SingleStationActivity",
                                "request StationProfitHisReportInfo failed");
                        activity.setToastShow();
                    }
                }
                break;
            default:
                break;
        }

        // This runs after the switch for every code, including default and payloads that failed
        // the type check. Each message therefore moves the dialog counter down exactly one step.
        activity.mCustomProgressDialogManager.decrease();
    }
}
