/*
 * Delivers a PlantInfo reply to PowerMaintainOverViewFragment through setPlantInfo; any other
 * payload is skipped, and the fragment's progress dialog manager is decreased for each message
 * either way.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import android.os.Message;

import com.altania.wapp.business.plant.PlantInfo;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class PowerMaintainPlantInfoListener extends MessageListener {
    private final PowerMaintainOverViewFragment fragment;

    PowerMaintainPlantInfoListener(PowerMaintainOverViewFragment fp, int what) {
        super(what);
        fragment = fp;
    }

    @Override
    public void onMesageReceive(Message msg) {
        if (msg.obj instanceof PlantInfo) {
            Log.i("PowerMaintainOverViewFragment", "PlantInfo data come!");
            PlantInfo bean = (PlantInfo) msg.obj;
            // No return code is checked here, so the object is handed over as received.
            fragment.setPlantInfo(bean);
        }
        fragment.mCustomProgressDialogManager.decrease();
    }
}
