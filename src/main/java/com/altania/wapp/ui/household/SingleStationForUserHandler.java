/*
 * Routes replies for SingleStationForUserActivity by message code, handling only environment,
 * irradiance, inverter list and profit history. Each payload is type-checked before it reaches the
 * activity. The inverter list is also stored on the activity before resolveInverter runs. After
 * the switch, every message counts down the activity's progress dialog manager once, including
 * codes this handler does not handle.
 */
package com.altania.wapp.ui.household;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.household.StationEnvironmentInfo;
import com.altania.wapp.business.household.StationInverterInfoList;
import com.altania.wapp.business.household.StationIrradiatingInfo;
import com.altania.wapp.business.household.StationProfitHisReportInfo;

/**
 * The handler holds the activity strongly, so queued messages still reach it after it finishes.
 */
class SingleStationForUserHandler extends Handler
{
    /** outer class */
    final SingleStationForUserActivity activity;

    /**
     * @param activity activity
     */
    SingleStationForUserHandler(SingleStationForUserActivity activity)
    {
        this.activity = activity;
    }

    /**
     * <handle message>
     * {@inheritDoc}
     */
    public void handleMessage(Message msg)
    {
        // Codes other than 2903, 2904, 2905 and 2907 fall through to default. Examples are 2906,
        // 2908 and 2902, which are handled in the station-owner handler. They do nothing here but
        // still trigger the decrease below.
        switch (msg.what)
        {
            case 2903:
            {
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
                    // The list is assigned to the activity field first, and then that same field
                    // is handed to resolveInverter.
                    activity.stationInverterInfoList = (StationInverterInfoList) msg.obj;
                    activity.resolveInverter(activity.stationInverterInfoList);
                }
                break;
            case 2907:
                if (msg.obj instanceof StationProfitHisReportInfo)
                {
                    // The profit report is not kept on an activity field here. Only
                    // resolveProfitHistoryReport receives it.
                    StationProfitHisReportInfo profitHisReportInfo = (StationProfitHisReportInfo) msg.obj;
                    activity.resolveProfitHistoryReport(profitHisReportInfo);
                }
                break;
            default:
                break;
        }

        // This is reached for every message, including null or mismatched payloads.
        activity.mCustomProgressDialogManager.decrease();
    }
}
