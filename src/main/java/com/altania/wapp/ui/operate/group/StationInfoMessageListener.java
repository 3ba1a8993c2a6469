/*
 * Handles the station list for OperateOverViewActivity and rebuilds the map markers. A successful
 * reply replaces mNormal with the reply's stations. That list then feeds mStationList and
 * setMapMaker, and the progress dialog count is lowered for every message.
 */
package com.altania.wapp.ui.operate.group;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.StationInfoList;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

import java.util.Arrays;

class StationInfoMessageListener extends MessageListener {
    final OperateOverViewActivity activity;

    StationInfoMessageListener(OperateOverViewActivity operateOverViewActivity, int i) {
        super(i);
        this.activity = operateOverViewActivity;
    }

    @Override
    public void onMesageReceive(Message msg) {
        Log.d("OperateOverViewActivity", "GROUP_MSG_STATION_INFO");
        if (msg.obj instanceof StationInfoList) {
            StationInfoList stationInfos = (StationInfoList) msg.obj;
            if (ServerRet.OK == stationInfos.getRetCode()) {
                Log.i("OperateOverViewActivity", "parse StationInfoList start");
                // A failed or empty reply keeps the previous mNormal, which is still used for the
                // markers below.
                activity.mNormal.clear();
                activity.mNormal.addAll(Arrays.asList(stationInfos.getStationArray()));
            }
        }
        // IES3.0.0 及以上版本：首次回应只置标志，之后才刷新地图
        if (activity.mLocalData.getSrvVersion() != null && com.altania.wapp.platform.util.Utils.srvVersionCompare(activity.mLocalData.getSrvVersion(), "IES3.0.0") >= 0) {
            // On these servers the first reply only sets mapLoadingFlag. Each later reply clears
            // mStationList and rebuilds it from sorted mNormal followed by sorted mHouseHold.
            if (!activity.mapLoadingFlag) {
                activity.mapLoadingFlag = true;
            } else {
                activity.mStationList.clear();
                activity.listDescSort(activity.mNormal);
                activity.mStationList.addAll(activity.mNormal);
                activity.listDescSort(activity.mHouseHold);
                activity.mStationList.addAll(activity.mHouseHold);
                activity.setMapMaker(activity.mStationList);
            }
        } else {
            // This path clears mStationList and rebuilds it from sorted mNormal on each reply.
            activity.mStationList.clear();
            activity.listDescSort(activity.mNormal);
            activity.mStationList.addAll(activity.mNormal);
            activity.setMapMaker(activity.mStationList);
        }
        activity.mCustomProgressDialogManager.decrease();
    }
}
