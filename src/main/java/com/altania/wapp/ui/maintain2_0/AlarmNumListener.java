/*
 * Updates the three alarm counters from an AlarmNumInfo reply. On success it stores the important,
 * common and tips counts on the activity. It then writes each count, formatted by
 * NumberFormatPresident, into its TextView. A failed result calls the activity's toast method. A
 * payload of another type shows an unknownTarget toast. Every message decrements the progress
 * dialog counter.
 */
package com.altania.wapp.ui.maintain2_0;

import android.os.Message;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.alarmmgr.AlarmNumInfo;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.ui.common.MessageListener;

class AlarmNumListener extends MessageListener
{
  private static final String TAG = "PowerMaintainOverviewActivity";
  
  final PowerMaintainOverviewActivity activity;
  
  AlarmNumListener( PowerMaintainOverviewActivity activity, int what )
  {
    super( what );
    this.activity = activity;
  }
  
  @Override
  public void onMesageReceive( Message msg )
  {
    if ( msg.obj instanceof AlarmNumInfo )
    {
      Log.i( TAG, "AlarmNumInfo data come!" );
      
      AlarmNumInfo alarmNumInfo = (AlarmNumInfo) msg.obj;
      
      /* 解析告警数量 */
      ServerRet ret = alarmNumInfo.getRetCode( );
      
      // On failure the previous counts and texts stay unchanged.
      if ( ServerRet.OK != ret )
      {
        Log.i( TAG, "AlarmNumInfo data loss!" );
        
        activity.setToastShow( );
      }
      else
      {
        /* 成功获取后更新成员变量 */
        activity.mImportantNum = alarmNumInfo.getImportantWarningNum( );
        // The common warning count feeds mMinorNum and therefore mMinorAlarm.
        activity.mMinorNum = alarmNumInfo.getCommonWarningNum( );
        activity.mTipsNum = alarmNumInfo.getTipsWarningNum( );
        
        /* 刷新UI */
        activity.mImportantAlarm.setText( NumberFormatPresident.numberFormat( activity.mImportantNum, "" ) );
        activity.mMinorAlarm.setText( NumberFormatPresident.numberFormat( activity.mMinorNum, "" ) );
        activity.mTipsAlarm.setText( NumberFormatPresident.numberFormat( activity.mTipsNum, "" ) );
      }
    }
    else
    {
      Log.i( TAG, "AlarmNumInfo data loss!" );
      // This toast is shown directly instead of through setToastShow.
      Toast.makeText( activity.mContext, R.string.unknownTarget, Toast.LENGTH_SHORT )
          .show( );
    }
    
    // Reached on all three paths, so each reply releases the progress dialog exactly once.
    activity.mCustomProgressDialogManager.decrease( );
  }
}
