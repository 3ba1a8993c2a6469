/*
 * Receives network replies for MonitorActivity and routes each one by its what code and payload
 * type to the matching activity method. It handles plant info, area info, asset info and alarm
 * counts. A message whose payload does not match its code is ignored. activity.setData() still
 * runs after every message, including unknown codes, so the screen is redrawn from whatever state
 * the activity already holds.
 */
package com.altania.wapp.ui.maintain.plant;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.alarmmgr.AlarmNumInfo;
import com.altania.wapp.business.asset.database.AssetStationInfo;
import com.altania.wapp.business.plant.PlantAreaInfo;
import com.altania.wapp.business.plant.PlantInfo;
import com.altania.wapp.platform.logmgr.Log;

/**
 * 当MonitorActivity中访问web端，
 * 以及做一些网络访问的其它消息时，对MonitorActivity操作的Handler
 * 
 */
class MonitorHandler extends Handler
{
    
    /**
     * The activity that every case writes into; it is fixed for the lifetime of the handler.
     */
    final MonitorActivity activity;
    
    MonitorHandler(MonitorActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 501: // 电站信息
                if (msg.obj instanceof PlantInfo)
                {
                    Log.i("MonitorActivity", "PlantInfo data come!");
                    PlantInfo plantInfo = (PlantInfo)msg.obj;
                    activity.setPlantInfoTime(plantInfo);
                }
                break;
            case 502: // 电站分区信息
                if (msg.obj instanceof PlantAreaInfo)
                {
                    Log.i("MonitorActivity", "PlantAreaInfo data come");
                    PlantAreaInfo plantAreaInfo = (PlantAreaInfo)msg.obj;
                    activity.handlePlantAreaInfo(plantAreaInfo);
                }
                break;
            case 56: // 电站资产信息
                if (msg.obj instanceof AssetStationInfo)
                {
                    AssetStationInfo assetStationInfo = (AssetStationInfo)msg.obj;
                    Log.i("MonitorActivity", "DataLoad completed");
                    activity.handleAssetStationInfo(assetStationInfo);
                }
                break;
            case 2: // 告警信息
                if (msg.obj instanceof AlarmNumInfo)
                {
                    Log.i("MonitorActivity", "AlarmNumInfo data come");
                    activity.handleAlarmInfo((AlarmNumInfo)msg.obj);
                }
                break;
            default:
                break;
        }
        // This runs outside the switch, so every delivered message triggers a refresh, even one
        // whose payload the instanceof checks dropped.
        activity.setData();
    }
}
