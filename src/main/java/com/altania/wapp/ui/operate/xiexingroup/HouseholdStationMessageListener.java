/*
 * Handles the household station reply. The stations pass through convertHouseHoldStationData into
 * mHouseHold, and this listener then shares the map gate with the normal station listener.
 * Whichever of the two replies comes second sorts each list, appends the normal stations and then
 * the household stations to mStationList, and sets the map markers.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.household.HouseholdStationInfoList;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

import java.util.Arrays;

class HouseholdStationMessageListener extends MessageListener {
    
    private final OperateOverViewBackupActivity activity;
    
    HouseholdStationMessageListener(OperateOverViewBackupActivity oova, int type) {
        super(type);
        activity = oova;
    }

    @Override
    public void onMesageReceive(Message msg) {
        Log.d("OperateOverViewActivity", "HOUSEHOLD_STATION_LIST");
        if (msg.obj instanceof HouseholdStationInfoList) {
            HouseholdStationInfoList houseHoldStationInfo = (HouseholdStationInfoList) msg.obj;
            // Only an OK reply with a non-null list adds stations; a failure still passes the
            // gate, so the map can be drawn with normal stations alone.
            if (ServerRet.OK == houseHoldStationInfo.getRetCode()) {
                if (null != houseHoldStationInfo.getStationList()) {
                    // 更新 户用逆变器电站列表
                    activity.mHouseHold.addAll(activity.convertHouseHoldStationData(Arrays
                        .asList(houseHoldStationInfo.getStationList()))); 
                }
            }
        }
        
        // A clear flag means this is the first of the two replies. For example, if the normal list
        // came first and set the flag, this reply finds it set and builds the map.
        if (!activity.mapLoadingFlag) {
            activity.mapLoadingFlag = true;
        } else {
            activity.listDescSort(activity.mNormal);
        
            activity.mStationList.addAll(activity.mNormal);
        
            activity.listDescSort(activity.mHouseHold);
        
            activity.mStationList.addAll(activity.mHouseHold);
            
            activity.setMapMaker(activity.mStationList);
        }
        // The count is decreased whatever the outcome, matching the normal station listener.
        activity.mCustomProgressDialogManager.decrease();
    }
}
