/*
 * Passes a PlantInfo reply to the overview activity through setPlantInfo and logs its arrival; any
 * other payload is dropped without effect.
 */
package com.altania.wapp.ui.maintain;

import android.os.Message;

import com.altania.wapp.business.plant.PlantInfo;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class PowerOverviewMessageListener extends MessageListener {
    final PowerMaintainOverviewActivity activity;
    
    PowerOverviewMessageListener(PowerMaintainOverviewActivity overviewActivity, int what) {
        super(what);
        activity = overviewActivity;
    }

    @Override
    public void onMesageReceive(Message msg) {
        // Unlike the station-list listener, this one leaves the progress-dialog count unchanged
        // whatever the payload.
        if (msg.obj instanceof PlantInfo) {
            Log.i("PowerMaintainOverviewActivity", 
                    "PlantInfo data come!");
            PlantInfo powerInfo = (PlantInfo) msg.obj;
            activity.setPlantInfo(powerInfo);
        }
    }
}
