/*
 * Handles the end of an asset download for PowerMaintainOverviewActivity. Every result is first
 * added to AssetDatabase. On success with station data, a database save is started with the
 * activity's mHandler and the update state is left for that save step to change. Any other outcome
 * marks mUpdateState DONE at once.
 */
package com.altania.wapp.ui.maintain;

import com.altania.wapp.business.asset.database.AssetDatabase;
import com.altania.wapp.business.asset.database.AssetStationInfo;
import com.altania.wapp.business.asset.downloader.IDownLoadListener;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;

class AssetDownloadListener implements IDownLoadListener {
    
    AssetDownloadListener(PowerMaintainOverviewActivity instance) {
        super();
        overviewActivity = instance;
    }

    @Override    
    public void onDownloadFinished(AssetStationInfo stationInfo, ServerRet result) {
        Log.i("PowerMaintainOverviewActivity", "Asset download finished");
        // Runs before the null check, so a null stationInfo is also passed to addStationInfo.
        AssetDatabase.getInstance().addStationInfo(stationInfo);
        if (ServerRet.OK == result && stationInfo != null) {
            // 需要存数据库，完成后再更新状态
            AssetDatabase.getInstance().saveStationToDB(overviewActivity, stationInfo,
                    overviewActivity.mHandler);
        } else {
            // On failure only the state becomes DONE; the option icon, the asset-ready flag and
            // the type grid are left as they were.
            overviewActivity.mUpdateState = PowerMaintainOverviewActivity.UpdateState.DONE;
            Log.i("PowerMaintainOverviewActivity", "result=" + result.getMessage());
        }
    }

    @Override
    public void onProgressUpdate(int progress) {
    }

    private final PowerMaintainOverviewActivity overviewActivity;
}
