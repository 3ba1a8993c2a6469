/*
 * Handles the replies for the plant performance ratio screen, chosen by message code. Code 2608
 * passes the power-to-ratio list to the activity without checking its return code. Code 2611 sorts
 * the per-station statistics with getReverseSortArray, shows them in the expandable list and opens
 * the first group. Other codes are ignored, but every message lowers the progress dialog count.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.StationPerRatioStat;
import com.altania.wapp.business.group.StationPerRatioStatList;
import com.altania.wapp.business.group.StationPowerProductPerRatioList;
import com.altania.wapp.platform.logmgr.Log;

class PlantPRHandler extends Handler {
    
    private final PlantPRActivity activity;
    
    PlantPRHandler(PlantPRActivity ppra) {
        activity = ppra;
    }
    
    @Override
    public void handleMessage(Message msg) {
        
        switch (msg.what) {
        
            // 功率-电站Performance Ratio信息
            case 2608:
                if (msg.obj instanceof StationPowerProductPerRatioList) {
                    activity.setPowerProductPerRatio((StationPowerProductPerRatioList) msg.obj);
                }
                break;
            
            // 电站Performance Ratio统计信息
            case 2611:
                if (msg.obj instanceof StationPerRatioStatList) {
                    StationPerRatioStatList stationPerRatioStatList = (StationPerRatioStatList) msg.obj;
                    if (ServerRet.OK == stationPerRatioStatList.getRetCode()) {
                        
                        Log.i("PlantPRActivity", "parse StationPerRatioStatList start");
                        
                        StationPerRatioStat[] dataArray = stationPerRatioStatList.getStationPRArray();
                        if (dataArray == null) {
                            dataArray = new StationPerRatioStat[0];
                        }
                        // The sorted array feeds a new StationPRAdapter, which is an inner class
                        // of the activity; that is why it is created with activity.new.
                        StationPerRatioStat[] reverseSortArray = activity.getReverseSortArray(dataArray);
                        
                        activity.mStationPRListView.setAdapter(activity.new StationPRAdapter(reverseSortArray));
                        
                        // An empty array has no group at position 0, so expandGroup is skipped
                        // when the length is zero.
                        if (reverseSortArray.length > 0) {
                            activity.mStationPRListView.expandGroup(0);
                        }
                    } else {
                        Log.i("PlantPRActivity", "request StationPerRatioStatList failed");
                        // A failed request is logged and handed to setToastShow instead of filling
                        // the list.
                        activity.setToastShow();
                    }
                }
                break;
            
            default:
                break;
        }
        activity.mCustomProgressDialogManager.decrease();
    }
}
