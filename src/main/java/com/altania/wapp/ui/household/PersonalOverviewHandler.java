/*
 * Handles reply messages for the personal overview screen, switching on msg.what and passing each
 * payload to PersonalOverviewActivity, which owns the station list, counters and progress dialog.
 * Station lists are appended to mStationInfos, sorted with mComparator and handed to the adapter.
 * Plant lists are counted until the expected number has arrived, and then the totals are built.
 * Every message ends by lowering the progress counter.
 */
package com.altania.wapp.ui.household;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.household.HouseholdStationInfoList;
import com.altania.wapp.business.household.StationPowerCountInfo;
import com.altania.wapp.business.plant.PlantList;
import com.altania.wapp.platform.auth.TimeZoneRetMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

class PersonalOverviewHandler extends Handler {
    final PersonalOverviewActivity activity;
    
    PersonalOverviewHandler(PersonalOverviewActivity activity)
    {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 2902:
                // The cast is not type-checked, so this case requires obj to be a non-null
                // HouseholdStationInfoList.
                HouseholdStationInfoList stationList = (HouseholdStationInfoList) msg.obj;
                if (ServerRet.OK == stationList.getRetCode())
                {
                    if (stationList.getStationList() != null)
                    {
                        // Appends rather than replaces, so mStationInfos must be cleared before a
                        // new request, as the real-time switch listener does.
                        activity.mStationInfos.addAll(Arrays.asList(stationList.getStationList()));
                        Collections.sort(activity.mStationInfos,activity. mComparator);
                        activity.mAdapter.refreshData(activity.mStationInfos);
                        Log.i("HouseholdOverviewActivity", "handler RealTimeStationInfos:" + activity.mStationInfos);
                    }
                }
                else
                {
                    Log.i("HouseholdOverviewActivity", "request HouseholdStationInfoList failed");
                    activity.setToastShow();
                }
                break;
            case 2:
                activity.HandleDeviceNumReturn(msg.obj);
                break;
            case 2901:
                // Also cast without a check, so obj must be a StationPowerCountInfo or null.
                StationPowerCountInfo stationPowerCountInfo = (StationPowerCountInfo) msg.obj;
                activity.resolveStationCount(stationPowerCountInfo);
                break;
            case 2913:
                if (msg.obj instanceof List)
                {
                    // Only the List type is checked; the unchecked cast assumes the elements are
                    // strings.
                    activity.ipList = (ArrayList<String>) msg.obj;
                    activity.handleIpList(activity.ipList);
                }
              
                break;
            case 2951:
                TimeZoneRetMsg timeZoneRetMsg = (TimeZoneRetMsg) msg.obj;
                if (ServerRet.OK == timeZoneRetMsg.getRetCode())
                {
                    // A failed reply stores Integer.MIN_VALUE as the time zone instead of keeping
                    // the previous value.
                    LocalData.getInstance().setTimeZone(timeZoneRetMsg.getTimeZone());
                    Log.i("HouseholdOverviewActivity", "TimeZoneRetMsg success");
                }
                else
                {
                    Log.i("HouseholdOverviewActivity", "TimeZoneRetMsg failed");
                    LocalData.getInstance().setTimeZone(Integer.MIN_VALUE);
                }
                break;
            case 510:
                if (msg.obj instanceof PlantList) {
                    // Each PlantList counts as one reply, and arg1 of its user-defined message is
                    // passed along with it.
                    activity.count_list += 1;
                    PlantList plantList = (PlantList) msg.obj;
                    activity.handlePlantList(plantList, plantList.getmUserDefinedMessage().arg1);
                    // The totals are built once count_list equals total_ips. With total_ips at 3,
                    // the third PlantList triggers showTips and handleTotalList, and later replies
                    // do not match again until the counters are reset.
                    if (activity.count_list == activity.total_ips) {
                        activity.showTips();
                        activity.handleTotalList(activity.mStationInfos);
                    }
                }
               
            default:
                break;
        }
        // Runs for every message, including unknown codes, so each request must have raised the
        // counter once.
        activity.mCustomProgressDialogManager.decrease();
    }
}
