/*
 * Adds a received station info object to the AssetDatabase singleton. It then marks the activity's
 * update state as DONE, flags the assets as ready and rebuilds the type grid. Other message
 * objects are ignored.
 */
package com.altania.wapp.ui.maintain;

import android.os.Message;

import com.altania.wapp.business.asset.database.AssetDatabase;
import com.altania.wapp.business.asset.database.AssetStationInfo;
import com.altania.wapp.ui.common.MessageListener;

class AssetStationInfoListener extends MessageListener {
	final PowerMaintainOverviewActivity activity;
	AssetStationInfoListener(PowerMaintainOverviewActivity activity, int messageWhat) {
		super(messageWhat);
		this.activity = activity;
	}

	@Override
	public void onMesageReceive(Message message) {
        if (message.obj instanceof AssetStationInfo) {
            AssetDatabase.getInstance().addStationInfo((AssetStationInfo)message.obj);
            // The state and ready flag are set before updateTypeGridData, so the rebuild runs with
            // the assets already marked ready.
            activity.mUpdateState = PowerMaintainOverviewActivity.UpdateState.DONE;
            activity.isAssetsReady = true;
            activity.updateTypeGridData();
        }
	}
}
