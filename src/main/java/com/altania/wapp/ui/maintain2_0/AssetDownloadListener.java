/*
 * Receives asset download callbacks for PowerMaintainOverviewActivity. When a download finishes,
 * the station info is added to AssetDatabase2_0. On a failed result or null data, the activity's
 * update state becomes DONE and a failure toast appears. Otherwise the station is handed to
 * saveStationToDB together with the activity's handler.
 */
package com.altania.wapp.ui.maintain2_0;

import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.asset.database.AssetDatabase2_0;
import com.altania.wapp.business.asset.database.AssetStationInfo;
import com.altania.wapp.business.asset.downloader.IDownLoadListener;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;

class AssetDownloadListener implements IDownLoadListener
{
  private static final String TAG = "PowerMaintainOverviewActivity";
  
  final PowerMaintainOverviewActivity activity;
  
  AssetDownloadListener( PowerMaintainOverviewActivity activity )
  {
    this.activity = activity;
  }
  
  @Override
  public void onProgressUpdate(int current)
  {
    
  }
  
  @Override
  public void onDownloadFinished(AssetStationInfo stationInfo, ServerRet ret)
  {
    Log.i( TAG, "Asset download finished" );
    
    Log.d(TAG, "下载资产完成时间： " + System.currentTimeMillis());
    // This call comes before the result check, so it also receives null or failed station data.
    AssetDatabase2_0.getInstance( ).addStationInfo( stationInfo );
    
    if ( ret != ServerRet.OK || stationInfo == null )
    {
      // Marking DONE here keeps the update from staying in progress after a failed download.
      activity.mUpdateState = PowerMaintainOverviewActivity.UpdateState.DONE;
      Toast.makeText( activity.mContext, R.string.update_fail, Toast.LENGTH_SHORT )
          .show( );
      Log.i( TAG, "result=" + ret.getMessage( ) );
      return;
    }
    AssetDatabase2_0.getInstance( ).saveStationToDB( activity,
        stationInfo,
        activity.mHandler );
  }
  
}
