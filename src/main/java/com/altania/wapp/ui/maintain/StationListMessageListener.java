/*
 * Handles the station-list reply for a MaintainStationInfoList screen: a PlantList payload is
 * stored, turned into station beans and filtered again by the search text already typed.
 */
package com.altania.wapp.ui.maintain;

import android.os.Message;

import com.altania.wapp.business.plant.PlantList;
import com.altania.wapp.ui.common.MessageListener;

class StationListMessageListener extends MessageListener {
    final MaintainStationInfoList stationList;
    
    StationListMessageListener(MaintainStationInfoList stationInfoList, int what) {
        super(what);
        stationList = stationInfoList;
    }

    @Override
    public void onMesageReceive(Message msg)
    {
        if (msg.obj instanceof PlantList) {
            stationList.mPlantList = (PlantList) msg.obj;
            stationList.handleStationBean(stationList.mPlantList);
            // Passing true submits the query, so the search listener filters the new list by the
            // current text.
            stationList.mSearchView.setQuery(stationList.curCharacter, true);
        }
        // Runs for every reply, including failures and other payloads, so the progress-dialog
        // count always drops.
        stationList.mCustomProgressDialogManager.decrease();
    }
}
