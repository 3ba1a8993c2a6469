/*
 * Records the server's asset update time on the activity and then always asks the activity to load
 * assets. A successful reply stores the time. A failed reply or a missing payload sets mUpdatetime
 * to null, and only the failed reply also triggers the activity's toast.
 */
package com.altania.wapp.ui.maintain2_0;

import android.os.Message;

import com.altania.wapp.business.asset.AssetUpdatetimeInfo;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class AssetUpdateTimeListener extends MessageListener
{
  private static final String TAG = "PowerMaintainOverviewActivity";
  
  final PowerMaintainOverviewActivity activity;
  
  AssetUpdateTimeListener( PowerMaintainOverviewActivity activity, int what )
  {
    super( what );
    this.activity = activity;
  }
  
  @Override
  public void onMesageReceive( Message msg )
  {
    //得到网络资产更新时间，并据此加载资产
    if ( msg.obj instanceof AssetUpdatetimeInfo )
    {
      AssetUpdatetimeInfo updateTimeInfo = (AssetUpdatetimeInfo) msg.obj;
      if ( updateTimeInfo != null
          && updateTimeInfo.getRetCode( ).equals( ServerRet.OK ) )
      {
        activity.mUpdatetime = updateTimeInfo.getUpdateTime( );
      }
      else
      {
        activity.mUpdatetime = null;
        
        activity.setToastShow( );
      }
    }
    else
    {
      activity.mUpdatetime = null;
      Log.i( TAG, "AssetUpdatetimeInfo data loss!" );
    }
    
    Log.i( TAG, "mUpdatetime is: " + activity.mUpdatetime );
    
    // Called on every path, so assets still load when the time query failed, with mUpdatetime
    // null.
    activity.loadAssetsByUpdateTime( );
    
    // The decrement happens after loadAssetsByUpdateTime has been called.
    activity.mCustomProgressDialogManager.decrease( );
  }
}
