/*
 * Passes a server version reply to activity.mSvrVersionHelper for parsing. Every message is logged
 * on entry, and payloads of other types are dropped.
 */
package com.altania.wapp.ui.maintain2_0;

import android.os.Message;

import com.altania.wapp.platform.auth.SvrVersionRetMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class SvrVersionListener extends MessageListener
{
  private static final String TAG = "PowerMaintainOverviewActivity";
  
  final PowerMaintainOverviewActivity activity;
  
  SvrVersionListener( PowerMaintainOverviewActivity activity, int what )
  {
    super( what );
    this.activity = activity;
  }
  
  @Override
  public void onMesageReceive( Message msg )
  {
    Log.i( TAG, "onMesageReceive" );
    // Unlike the alarm and ticket listeners, this one never decrements the progress dialog
    // counter.
    if ( msg.obj instanceof SvrVersionRetMsg )
    {
      SvrVersionRetMsg svrVersionRetMsg = (SvrVersionRetMsg) msg.obj;
      activity.mSvrVersionHelper.parseSvrVersionRetMsg( svrVersionRetMsg );
    }
  }
  
}
