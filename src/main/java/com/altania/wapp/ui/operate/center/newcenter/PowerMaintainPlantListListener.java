/*
 * Passes a PlantList reply to handlePlantList on PowerMaintainOverViewFragment, ignoring other
 * payloads, and decreases the fragment's progress dialog manager once for every message delivered
 * to this listener.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import android.os.Message;

import com.altania.wapp.business.plant.PlantList;
import com.altania.wapp.ui.common.MessageListener;

class PowerMaintainPlantListListener extends MessageListener {
    private final PowerMaintainOverViewFragment fragment;

    PowerMaintainPlantListListener(PowerMaintainOverViewFragment fp, int what) {
        super(what);
        fragment = fp;
    }

    @Override
    public void onMesageReceive(Message msg) {
        if (msg.obj instanceof PlantList) {
            PlantList bean = (PlantList) msg.obj;
            fragment.handlePlantList(bean);
        }
        fragment.mCustomProgressDialogManager.decrease();
    }
}
