/*
 * Passes a station temperature list reply to the activity's getWeatherInfo. It then lowers the
 * progress dialog count, even when the payload is of another type, so the request always counts as
 * done.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.os.Message;

import com.altania.wapp.business.group.StationTemperatureList;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class StationTemperatureMessageListener extends MessageListener {
    
    private final OperateOverViewBackupActivity activity;
    
    StationTemperatureMessageListener(OperateOverViewBackupActivity oova, int type) {
        super(type);
        activity = oova;
    }

    @Override
    public void onMesageReceive(Message msg) {
        Log.d("OperateOverViewActivity", "GROUP_STATIONTEMPERATURE_LIST_DATA");
        if (msg.obj instanceof StationTemperatureList) {
            StationTemperatureList stationTemperatureList = (StationTemperatureList) msg.obj;
            activity.getWeatherInfo(stationTemperatureList);
        }
        activity.mCustomProgressDialogManager.decrease();
    }
}
