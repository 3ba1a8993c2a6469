/*
 * Takes a plant-list reply, stores it on MaintainStationInfoList, rebuilds the station beans and
 * re-submits the current search text through setQuery.
 */
package com.altania.wapp.ui.maintain;

import android.os.Message;

import com.altania.wapp.business.plant.PlantList;
import com.altania.wapp.ui.common.MessageListener;

class StationInfoListListener extends MessageListener {
    final MaintainStationInfoList activity;
    
    StationInfoListListener(MaintainStationInfoList activity, int what) {
        super(what);
        this.activity = activity;
    }
    
    public void onMesageReceive(Message message) {
        if ((message.obj instanceof PlantList)) {
            this.activity.mPlantList = ((PlantList) message.obj);
            this.activity.handleStationBean(this.activity.mPlantList);
            this.activity.mSearchView.setQuery(this.activity.curCharacter, true);
        }
        // Runs whether or not obj is a PlantList, so a reply of any other type still lowers the
        // progress dialog count.
        this.activity.mCustomProgressDialogManager.decrease();
    }
}
