/*
 * Receives result messages for the alarm manager main page and turns them into UI updates on the
 * given activity. Every message first closes the activity's progress dialog. A what 2 message
 * carrying an AlarmNumInfo then goes to parseAlarmNumInfo when the server reported OK; otherwise
 * only a failure toast is shown.
 */
package com.altania.wapp.ui.maintain2_0.alarmmgr;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.alarmmgr.AlarmNumInfo;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;

/**
 * Handler of alarm manager main page
 *
 */
class AlarmMgrMainHandler extends Handler
{
    final AlarmMgrMainActivity activity;

    /**
     *
     * @param activity
     *            context
     */
    AlarmMgrMainHandler(AlarmMgrMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // The dialog is dismissed for every message, including unknown what codes, so no reply
        // reaching this handler leaves it open. The null check skips this step when the activity
        // holds no dialog manager.
        if (null != activity.mCustomProgressDialogManager)
        {
            activity.mCustomProgressDialogManager.dismiss();
        }
        switch (msg.what)
        {
            case 2:
                // A null obj also fails instanceof, so an empty reply ends in the unknown-target
                // toast.
                if (msg.obj instanceof AlarmNumInfo)
                {
                    AlarmNumInfo alarmNumInfo = (AlarmNumInfo)msg.obj;
                    ServerRet retCode = alarmNumInfo.getRetCode();
                    if (ServerRet.OK != retCode)
                    {
                        Log.i("AlarmMgrMainActivity", "parseAlarmNumInfo: server return error.");
                        Toast.makeText(activity.mContext, R.string.loadDataFailed, Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        activity.parseAlarmNumInfo(alarmNumInfo);
                    }
                }
                else
                {
                    Toast.makeText(activity.mContext, R.string.unknownTarget, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
