/*
 * Handles the plant information reply for PowerMaintainOverviewActivity. A PlantInfo payload is
 * passed to the activity through setPlantInfo.
 */
package com.altania.wapp.ui.maintain2_0;

import android.os.Message;

import com.altania.wapp.business.plant.PlantInfo;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class PlantInfoListener extends MessageListener
{
  private static final String TAG = "PowerMaintainOverviewActivity";
  
  final PowerMaintainOverviewActivity activity;
  
  PlantInfoListener( PowerMaintainOverviewActivity activity, int what )
  {
    super( what );
    this.activity = activity;
  }
  
  @Override
  public void onMesageReceive( Message msg )
  {
    if ( msg.obj instanceof PlantInfo )
    {
      Log.i( TAG, "PlantInfo data come!" );
      PlantInfo plantInfo = (PlantInfo) msg.obj;
      activity.setPlantInfo(plantInfo);
    }
    // Runs even when obj is not a PlantInfo, so every reply releases its hold on the shared
    // progress dialog.
    activity.mCustomProgressDialogManager.decrease( );
  }
}
