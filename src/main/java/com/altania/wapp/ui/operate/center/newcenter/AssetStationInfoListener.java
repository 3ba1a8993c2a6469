/*
 * Stores a station info reply in the shared asset database, then marks the power-maintain overview
 * fragment's assets as ready.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import android.os.Message;

import com.altania.wapp.business.asset.database.AssetDatabase;
import com.altania.wapp.business.asset.database.AssetStationInfo;
import com.altania.wapp.ui.common.MessageListener;

class AssetStationInfoListener extends MessageListener
{
    final PowerMaintainOverViewFragment fragment;

    AssetStationInfoListener(PowerMaintainOverViewFragment fragment1, int i)
    {
        super(i);
        fragment = fragment1;
    }

    @Override
    public void onMesageReceive(Message message)
    {
        if ((message.obj instanceof AssetStationInfo))
        {
            AssetDatabase.getInstance().addStationInfo((AssetStationInfo)message.obj);
            // The grid is rebuilt only after the station is stored and both flags are set. Any
            // other object leaves the state unchanged and only lowers the progress count.
            fragment.mUpdateState = PowerMaintainOverViewFragment.UpdateState.DONE;
            fragment.isAssetsReady = true;
            fragment.updateTypeGridData();
        }
        fragment.mCustomProgressDialogManager.decrease();
    }
}
