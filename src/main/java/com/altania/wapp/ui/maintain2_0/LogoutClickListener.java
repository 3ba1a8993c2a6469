/*
 * Performs logout when the dialog button is clicked. It cancels the update notifications recorded
 * by MyUpdateManager and invalidates the update manager chosen by version code. It then clears the
 * SSO token and broadcasts ACTION_APP_EXIT, passing the package name as the receiver permission.
 * Finally it finishes the activity and flushes the log buffer.
 */
package com.altania.wapp.ui.maintain2_0;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.update.MyUpdateManager;
import com.altania.wapp.ui.common.update.UpdateManager;

import java.util.List;

class LogoutClickListener implements DialogInterface.OnClickListener
{
  final PowerMaintainOverviewActivity activity;
  
  LogoutClickListener( PowerMaintainOverviewActivity activity )
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick( DialogInterface dialog, int which )
  {
    // 退出操作时清除通知管理器
    NotificationManager notificationManager = (NotificationManager) activity.mContext.getSystemService( Context.NOTIFICATION_SERVICE );
  	// The ids list may be null. When present, every shown id is cancelled and the list is cleared,
  	// so the same ids are not cancelled twice.
  	List<Integer> ids = MyUpdateManager.getInstance( ).getShownId( );
  	if(ids != null){
    	for (int i = 0; i < ids.size(); i++) {
			notificationManager.cancel(ids.get(i));
		}
    	ids.clear();
  	}
    
    // 版本号大于292时使用MyUpdateManager
    if(activity.versioncode > 292)
    {
      MyUpdateManager.invalidate( );
    } else {
    	UpdateManager.invalidate( );
    }
    Intent intent = new Intent();
    intent.setAction("ACTION_APP_EXIT");
    // The token is emptied before the exit broadcast is sent and the activity finishes.
    AuthMgr.getInstance( ).setSSOToken( "" );
    String packageName = activity.getPackageName();
    activity.mContext.sendBroadcast(intent, packageName);
    ((Activity) activity.mContext).finish();
    WApplication.d();
    Log.flushBuffer();    
  }
  
}
