/*
 * Turns a log upload result into a numeric state on activity.mInstance: 1 for ServerRet.OK and 2
 * for any other result code. No toast or progress dialog counter is involved.
 */
package com.altania.wapp.ui.maintain2_0;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.logmgr.LogUpLoadRetMsg;
import com.altania.wapp.ui.common.MessageListener;

class LogUploadListener extends MessageListener
{
  private static final String TAG = "PowerMaintainOverviewActivity";
  
  final PowerMaintainOverviewActivity activity;
  
  LogUploadListener( PowerMaintainOverviewActivity activity, int what )
  {
    super( what );
    this.activity = activity;
  }
  
  @Override
  public void onMesageReceive( Message msg )
  {
    // Payloads of any other type leave the upload state unchanged.
    if ( msg.obj instanceof LogUpLoadRetMsg )
    {
      LogUpLoadRetMsg logUploadRetMsg = (LogUpLoadRetMsg) msg.obj;
      ServerRet ret = logUploadRetMsg.getRetCode( );
      // 上传状态: 1 成功, 2 失败
      if ( ServerRet.OK == ret )
      {
        Log.i( TAG, "upload log success" );
        activity.mInstance.setLogUploadState( 1 );
      }
      else
      {
        Log.i( TAG, "upload log failed" );
        activity.mInstance.setLogUploadState( 2 );
      }
    }
  }
  
}
