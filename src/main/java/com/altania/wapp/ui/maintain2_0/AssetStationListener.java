/*
 * Handles an AssetStationInfo message. It adds the station to AssetDatabase2_0, marks the
 * activity's update DONE and its assets ready, refreshes the type grid, and shows a success toast.
 */
package com.altania.wapp.ui.maintain2_0;

import android.os.Message;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.asset.database.AssetDatabase2_0;
import com.altania.wapp.business.asset.database.AssetStationInfo;
import com.altania.wapp.ui.common.MessageListener;

class AssetStationListener extends MessageListener
{
  final PowerMaintainOverviewActivity activity;
  
  AssetStationListener( PowerMaintainOverviewActivity activity, int what )
  {
    super( what );
    this.activity = activity;
  }
  
  @Override
  public void onMesageReceive( Message msg )
  {
    
    // Messages with other payloads are ignored. This listener never decrements the progress dialog
    // counter.
    if ( msg.obj instanceof AssetStationInfo )
    {
      AssetStationInfo stationInfo = (AssetStationInfo) msg.obj;
      AssetDatabase2_0.getInstance( ).addStationInfo( stationInfo );
      
      activity.mUpdateState = PowerMaintainOverviewActivity.UpdateState.DONE;
      activity.isAssetsReady = true;
      activity.updateTypeGridData( );
      Toast.makeText( activity.mContext, R.string.update_success, Toast.LENGTH_SHORT )
          .show( );
    }
  }
  
}
