/*
 * Completes an asset update once the save has finished, whatever the message holds. Any pending
 * update time is persisted as the last blueprint update time and then cleared. The activity is
 * then marked DONE with assets ready, the option icon is updated, the type grid is refreshed, and
 * a success toast is shown.
 */
package com.altania.wapp.ui.maintain2_0;

import android.os.Message;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.asset.database.AssetDatabase2_0;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class AssetSaveFinishedListener extends MessageListener
{
  private static final String TAG = "PowerMaintainOverviewActivity";
  
  AssetSaveFinishedListener( PowerMaintainOverviewActivity activity, int what )
  {
    super( what );
    this.activity = activity;
  }
  
  final PowerMaintainOverviewActivity activity;
  
  @Override
  public void onMesageReceive( Message msg )
  {
    Log.i( TAG, "Asset save data finished" );
    
    // The time is null when the time query failed, so the stored last time is left untouched.
    if ( activity.mUpdatetime != null )
    {
      AssetDatabase2_0.setLastBlueprintUpdatetime( activity.mContext,
          activity.mUpdatetime );
      // Cleared so that a later save finish does not persist the same time again.
      activity.mUpdatetime = null;
    }
    
    activity.mUpdateState = PowerMaintainOverviewActivity.UpdateState.DONE;
    activity.updateOptionIcon( false );
    activity.isAssetsReady = true;
    activity.updateTypeGridData( );
    Toast.makeText( activity.mContext, R.string.update_success, Toast.LENGTH_SHORT )
        .show( );
    
  }
}
