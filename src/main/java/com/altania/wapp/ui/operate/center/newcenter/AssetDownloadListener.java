/*
 * Stores each downloaded asset station info. On an OK result with non-null info, it saves the
 * station through the fragment's handler; otherwise it marks the update as DONE.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import com.altania.wapp.business.asset.database.AssetDatabase;
import com.altania.wapp.business.asset.database.AssetStationInfo;
import com.altania.wapp.business.asset.downloader.IDownLoadListener;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;

/**
 * Saves the downloaded asset station info to the database.
 */
class AssetDownloadListener implements IDownLoadListener {
    final PowerMaintainOverViewFragment powerMaintainFragment;

    AssetDownloadListener(PowerMaintainOverViewFragment powerMaintainFragment) {
        this.powerMaintainFragment = powerMaintainFragment;
    }

    @Override
    public void onProgressUpdate(int i) {

    }

    @Override
    public void onDownloadFinished(AssetStationInfo info, ServerRet result) {
        Log.i("PowerMaintainOverViewFragment", "Asset download finished");
        // This runs before the result is checked, so the info is added even when the download
        // failed or the info is null.
        AssetDatabase.getInstance().addStationInfo(info);
        if (result == ServerRet.OK && info != null) {
            AssetDatabase.getInstance().saveStationToDB(powerMaintainFragment.mContext, info, powerMaintainFragment.mHandler);
        } else {
            // Marking the state DONE here means a failed or empty download doesn't leave the
            // update pending.
            powerMaintainFragment.mUpdateState = PowerMaintainOverViewFragment.UpdateState.DONE;
            Log.i("PowerMaintainOverViewFragment", "result=" + result.getMessage());
        }
    }
}
