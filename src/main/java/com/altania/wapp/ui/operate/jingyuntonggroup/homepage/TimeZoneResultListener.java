/*
 * Handles the time-zone reply for the overview fragment. An OK reply stores the reported zone in
 * LocalData, and any other return code stores Integer.MIN_VALUE instead. Every message then
 * decrements the fragment's progress dialog counter, even one whose object is not a
 * TimeZoneRetMsg.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.auth.TimeZoneRetMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.MessageListener;

// ==========================================================================
class TimeZoneResultListener extends MessageListener
{
    private static final String TAG = "OperateOverViewFragmentJYT";
    
    TimeZoneResultListener(OperateOverViewFragmentJYT fragment, int messsageType)
    {
        super(messsageType);
        this.fragment = fragment;
    }
    
    @Override
    public void onMesageReceive(Message msg)
    {
        Log.i(TAG, "onMesageReceive" + this.MSG_TYPE);
        if (msg.obj instanceof TimeZoneRetMsg)
        {
            TimeZoneRetMsg strRet = (TimeZoneRetMsg)msg.obj;
            if (ServerRet.OK == strRet.getRetCode())
            {
                LocalData.getInstance().setTimeZone(strRet.getTimeZone());
                Log.i(TAG, "TimeZoneRetMsg success");
            }
            else
            {
                Log.i(TAG, "TimeZoneRetMsg failed");
                // A failed reply overwrites any zone stored earlier rather than keeping it.
                LocalData.getInstance().setTimeZone(Integer.MIN_VALUE);
            }
        }
        fragment.mCustomProgressDialogManager.decrease();
    }
    
    final OperateOverViewFragmentJYT fragment;
}
