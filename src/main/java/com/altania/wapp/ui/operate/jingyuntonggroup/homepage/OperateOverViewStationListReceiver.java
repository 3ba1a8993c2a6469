/*
 * Handles the station list reply and rebuilds the map markers. An OK reply replaces mNormal. On
 * servers at or above "IES3.0.0", the markers wait for both this reply and the household reply,
 * which share mapLoadingFlag with OperateOverViewHouseholdListReceiver. Older servers use mNormal
 * alone.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.StationInfoList;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

import java.util.Arrays;

/**
 *<p><pre>
 * 组态电站STATION_INFO监听
 *</pre></p>
 *
 */

class OperateOverViewStationListReceiver extends MessageListener {
    final OperateOverViewFragmentJYT fragment;

    OperateOverViewStationListReceiver(OperateOverViewFragmentJYT fragment, int messageType) {
        super(messageType);
        this.fragment = fragment;
    }

    @Override
    public void onMesageReceive(Message msg) {
        // 当前要更新状态概要
        Log.d("OperateOverViewFragmentJYT", "GROUP_MSG_STATION_INFO");
        if (msg.obj instanceof StationInfoList) {
            StationInfoList normal = (StationInfoList)msg.obj;
            if (ServerRet.OK == normal.getRetCode()) {
                Log.i("OperateOverViewFragmentJYT","parse StationInfoList start");
                fragment.mNormal.clear();
                fragment.mNormal.addAll(Arrays.asList(normal.getStationArray()));
            }
        }
        // The version is compared number by number, so "IES3.1.0" passes and "IES2.9.0"
        // does not. A null version takes the older path.
        if (fragment.mLocalData.getSrvVersion() != null && com.altania.wapp.platform.util.Utils
            .srvVersionCompare(fragment.mLocalData.getSrvVersion(), "IES3.0.0") >= 0) {
            //服务版本不低于300，加载家用电站
            if (!fragment.mapLoadingFlag) {
                // Whichever of the two replies arrives first only sets the flag. The second one
                // merges both lists.
                fragment.mapLoadingFlag = true;
            } else {
                // Normal stations come first, then household stations, each list sorted on its
                // own.
                fragment.mStationList.clear();
                fragment.listDescSort(fragment.mNormal);
                fragment.mStationList.addAll(fragment.mNormal);
                fragment.listDescSort(fragment.mHouseHold);
                fragment.mStationList.addAll(fragment.mHouseHold);
                fragment.setMapMaker(fragment.mStationList);
            }
        } else {
            fragment.listDescSort(fragment.mNormal);
            fragment.mStationList.addAll(fragment.mNormal);
            fragment.setMapMaker(fragment.mStationList);
        }

        // Runs for every reply, including failed ones, so the progress dialog count always drops.
        fragment.mCustomProgressDialogManager.decrease();
    }
}
