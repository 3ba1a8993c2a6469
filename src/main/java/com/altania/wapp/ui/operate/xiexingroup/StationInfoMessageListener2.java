/*
 * Handles the normal station list reply and merges it into mStationList for the map markers. On
 * servers whose version string compares at or above "IES3.0.0" as text, this reply and the
 * household reply must both arrive first. mapLoadingFlag marks the first arrival, and the second
 * reply, from either listener, sorts both lists and draws the markers. On older servers only
 * normal stations are used, and markers are drawn at once.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.StationInfoList;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

import java.util.Arrays;

class StationInfoMessageListener2 extends MessageListener {
    
    private final OperateOverViewBackupActivity activity;
    
    StationInfoMessageListener2(OperateOverViewBackupActivity oova, int type) {
        super(type);
        activity = oova;
    }

    @Override
    public void onMesageReceive(Message msg) {
        Log.d("OperateOverViewActivity", "GROUP_MSG_STATION_INFO");
        if (msg.obj instanceof StationInfoList) {
            StationInfoList stationInfo = (StationInfoList) msg.obj;
            // Stations are added only when the return code is OK; a failed reply still takes part
            // in the map gate below.
            if (ServerRet.OK == stationInfo.getRetCode()) {
                Log.i("OperateOverViewActivity", "parse StationInfoList start");
                // 更新 普通逆变器电站列表
                activity.mNormal.addAll(Arrays.asList(stationInfo.getStationArray()));
            }
        }
        // 户用逆变器 + 普通逆变器
        if (null != activity.mLocalData.getSrvVersion()
            && com.altania.wapp.platform.util.Utils.srvVersionCompare(activity.mLocalData.getSrvVersion(), "IES3.0.0") >= 0) {
            // A clear flag means the household reply has not come yet, so this reply only sets the
            // flag and leaves drawing to the later one.
            if (!activity.mapLoadingFlag) {
                activity.mapLoadingFlag = true;
            } else {
                activity.listDescSort(activity.mNormal);
                activity.mStationList.addAll(activity.mNormal);
                activity.listDescSort(activity.mHouseHold);
                activity.mStationList.addAll(activity.mHouseHold);
                activity.setMapMaker(activity.mStationList);
            }
        } else {
            activity.listDescSort(activity.mNormal);
            activity.mStationList.addAll(activity.mNormal);
            activity.setMapMaker(activity.mStationList);
        }
        // The count drops for every reply, so a failed or mismatched one does not hold the
        // progress dialog open.
        activity.mCustomProgressDialogManager.decrease();
    }
}
