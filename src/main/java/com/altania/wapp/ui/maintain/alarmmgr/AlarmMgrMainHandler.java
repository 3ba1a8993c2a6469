/*
 * Routes server replies for AlarmMgrMainActivity by message code: 2 goes to
 * parseDeviceAlarmNumInfo, 7 to parseInefficientAlarmNumInfo and 5 to parseLimitAlarmNumInfo. All
 * three share one shape: the payload must be an AlarmNumInfo, and its return code must be
 * ServerRet.OK. A non-OK code is only logged, and any other payload shows the unknownTarget toast.
 * The progress dialog is dismissed before the switch, so it closes for every message, including
 * unknown codes.
 */
package com.altania.wapp.ui.maintain.alarmmgr;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.alarmmgr.AlarmNumInfo;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;

class AlarmMgrMainHandler extends Handler
{
    final AlarmMgrMainActivity activity;
    
    AlarmMgrMainHandler(AlarmMgrMainActivity alarmMgrMainActivity) {
        this.activity = alarmMgrMainActivity;
    }
    /**
     * 重写handleMessage方法，用于接收主线程响应后的信息。
     * 
     * @param msg
     *            接收到的消息
     */
    @Override
    public void handleMessage(Message msg)
    {
        // Dismissing first closes the dialog whether the reply succeeds, fails or carries an
        // unexpected type.
        if (null != activity.mCustomProgressDialogManager)
        {
            activity.mCustomProgressDialogManager.dismiss();
        }
        
        switch (msg.what)
        {
            // 查询设备告警数量
            case 2:
                // A null or mistyped payload takes the else branch and shows the toast.
                if (msg.obj instanceof AlarmNumInfo)
                {
                    AlarmNumInfo info = (AlarmNumInfo)msg.obj;
                    ServerRet ret = info.getRetCode();
                    // Only ServerRet.OK reaches the parser; every other code leaves the activity's
                    // counts unchanged.
                    if (ServerRet.OK == ret)
                    {
                        activity.parseDeviceAlarmNumInfo(info);
                    }
                    else
                    {
                        Log.i("AlarmMgrMainActivity",
                                "parseDeviceAlarmNumInfo: server return error.");
                    }
                }
                else
                {
                    // The toast uses the activity's mContext, so that field must be set before
                    // replies arrive.
                    Toast.makeText(activity.mContext, R.string.unknownTarget, Toast.LENGTH_SHORT)
                            .show();
                }
                
                break;
            case 7:
                // Same checks as code 2, but the counts go to parseInefficientAlarmNumInfo.
                if (msg.obj instanceof AlarmNumInfo)
                {
                    AlarmNumInfo info = (AlarmNumInfo)msg.obj;
                    ServerRet ret = info.getRetCode();
                    if (ServerRet.OK == ret)
                    {
                        activity.parseInefficientAlarmNumInfo(info);
                    }
                    else
                    {
                        Log.i("AlarmMgrMainActivity",
                                "parseDeviceAlarmNumInfo: server return error.");
                    }
                }
                else
                {
                    Toast.makeText(activity.mContext, R.string.unknownTarget, Toast.LENGTH_SHORT)
                            .show();
                }
                
                break;
            case 5:
                // Same checks again, this time handing the counts to parseLimitAlarmNumInfo.
                if (msg.obj instanceof AlarmNumInfo)
                {
                    AlarmNumInfo info = (AlarmNumInfo)msg.obj;
                    ServerRet ret = info.getRetCode();
                    if (ServerRet.OK == ret)
                    {
                        activity.parseLimitAlarmNumInfo(info);
                    }
                    else
                    {
                        Log.i("AlarmMgrMainActivity",
                                "parseDeviceAlarmNumInfo: server return error.");
                    }
                }
                else
                {
                    Toast.makeText(activity.mContext, R.string.unknownTarget, Toast.LENGTH_SHORT)
                            .show();
                }
                
                break;
            default:
                break;
        }
    }
}
