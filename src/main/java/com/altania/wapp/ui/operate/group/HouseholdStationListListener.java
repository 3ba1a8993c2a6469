/*
 * Handles the household station reply for OperateOverViewActivity and builds the map markers from
 * shared activity state. A successful reply replaces mHouseHold only while no domain is selected.
 * The first call that finds mapLoadingFlag false only sets the flag. Any later call merges the
 * sorted mNormal and mHouseHold into mStationList and passes it to setMapMaker. Every call
 * decreases the progress dialog count once, whatever the reply.
 */
package com.altania.wapp.ui.operate.group;

import android.os.Message;
import android.text.TextUtils;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.household.HouseholdStationInfoList;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

import java.util.Arrays;

class HouseholdStationListListener extends MessageListener {

    final OperateOverViewActivity activity;

    HouseholdStationListListener(final OperateOverViewActivity operateOverViewActivity, final int msg) {
        super(msg);
        activity = operateOverViewActivity;
    }

    @Override
    public void onMesageReceive(final Message msg) {
        Log.d("OperateOverViewActivity", "HOUSEHOLD_STATION_LIST");
        if (msg.obj instanceof HouseholdStationInfoList) {
            HouseholdStationInfoList statinoInfoList = (HouseholdStationInfoList)msg.obj;
            if (ServerRet.OK == statinoInfoList.getRetCode()) {
                if (statinoInfoList.getStationList() != null) {
                    // The household list is refreshed only when currentDomainId is null or empty.
                    // With a domain selected, the reply is dropped, but the flag and dialog steps
                    // below still run.
                    if (TextUtils.isEmpty(activity.currentDomainId)) {
                        activity.mHouseHold.clear();
                        activity.mHouseHold.addAll(activity.convertHouseHoldStationData(Arrays.asList(statinoInfoList.getStationList())));
                    }
                }
            }
        }

        if (!activity.mapLoadingFlag) {
            activity.mapLoadingFlag = true;
        } else {
            // Clearing first means a second marker build never doubles entries. Normal entries
            // always come before household ones, and each group is sorted on its own.
            activity.mStationList.clear();
            // 排序,场站放置在集合头部
            activity.listDescSort(activity.mNormal);
            activity.mStationList.addAll(activity.mNormal);
            activity.listDescSort(activity.mHouseHold);
            activity.mStationList.addAll(activity.mHouseHold);

            activity.setMapMaker(activity.mStationList);
        }
        // Runs on every path, including a wrong payload type or a failed return code, so the count
        // drops exactly once per message.
        activity.mCustomProgressDialogManager.decrease();
    }
    
}
