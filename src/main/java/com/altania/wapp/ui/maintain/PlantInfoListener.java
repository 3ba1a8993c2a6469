/*
 * Receives messages for the id given at construction. When the payload is a PlantInfo, it hands it
 * to PowerMaintainOverviewActivity.setPlantInfo; any other payload is ignored without logging.
 */
package com.altania.wapp.ui.maintain;

import android.os.Message;

import com.altania.wapp.business.plant.PlantInfo;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class PlantInfoListener extends MessageListener {
    
    PlantInfoListener(PowerMaintainOverviewActivity instance, int msgId) {
        super(msgId);
        overviewActivity = instance;
    }

    @Override
    public void onMesageReceive(Message msg) {
        if (msg.obj instanceof PlantInfo) {
            Log.i("PowerMaintainOverviewActivity", "PlantInfo data come!");
            PlantInfo planInfo = (PlantInfo) msg.obj;
            overviewActivity.setPlantInfo(planInfo);
        }
    }

    private final PowerMaintainOverviewActivity overviewActivity;
}
