/*
 * Records the result of a log upload. When a LogUpLoadRetMsg arrives, an OK return code stores
 * upload state 1 in LocalData and any other code stores 2.
 */
package com.altania.wapp.ui.household;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.logmgr.LogUpLoadRetMsg;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.MessageListener;

class LogUploadListener extends MessageListener
{
    final PersonalOverviewActivity activity;
    
    LogUploadListener(PersonalOverviewActivity activity, int msgType)
    {
        // The message type is handed to MessageListener, and the activity is kept for this
        // listener's lifetime.
        super(msgType);
        this.activity = activity;
    }
    
    @Override
    public void onMesageReceive(Message msg)
    {
        // A message whose obj is not a LogUpLoadRetMsg, including a null obj, leaves the stored
        // upload state untouched.
        if (msg.obj instanceof LogUpLoadRetMsg)
        {
            LogUpLoadRetMsg logRetMsg = (LogUpLoadRetMsg)msg.obj;
            ServerRet retCode = logRetMsg.getRetCode();
            if (ServerRet.OK == retCode)
            {
                Log.i("HouseholdOverviewActivity", "upload log success");
                LocalData.getInstance().setLogUploadState(LocalData.LOG_UPLOAD_SUCCESS);
                
            }
            else
            {
                Log.i("HouseholdOverviewActivity", "upload log failed");
                LocalData.getInstance().setLogUploadState(LocalData.LOG_UPLOAD_FLASE);
            }
        }
    }
}
