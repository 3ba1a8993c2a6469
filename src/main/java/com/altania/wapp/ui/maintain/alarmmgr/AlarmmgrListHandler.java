/*
 * Dispatches AlarmmgrListActivity's server replies by message code. Codes 2, 5 and 7 hand their
 * raw payload to HandleNumReturn and leave the progress dialog open. Codes 3, 6 and 8 first
 * dismiss the dialog. They then pass the payload to parseAlarmList only when it is an AlarmList,
 * LimitAlarmList or InefficientAlarmList respectively, so a mismatched payload closes the dialog
 * without updating the list.
 */
package com.altania.wapp.ui.maintain.alarmmgr;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.alarmmgr.AlarmList;
import com.altania.wapp.business.alarmmgr.InefficientAlarmList;
import com.altania.wapp.business.alarmmgr.LimitAlarmList;

 class AlarmmgrListHandler extends Handler
{
    final AlarmmgrListActivity activity;

    AlarmmgrListHandler(AlarmmgrListActivity alarmmgrListActivity) {
        this.activity = alarmmgrListActivity;
    }
    /**
     * handleMessage
     * 
     * @param msg
     *            Message
     */
    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 2:
                // The payload is not type-checked here; HandleNumReturn receives whatever object
                // the message carried.
                activity.HandleNumReturn(msg.obj);
                break;
            case 3:
                // Skipped when the activity has no dialog manager set.
                if (null != activity.mCustomProgressDialogManager)
                {
                    activity.mCustomProgressDialogManager.dismiss();
                }
                if (msg.obj instanceof AlarmList)
                {
                    activity.parseAlarmList( (AlarmList)msg.obj);
                }
                break;
            case 5:
                activity.HandleNumReturn(msg.obj);
                break;
            case 6:
                if (null != activity.mCustomProgressDialogManager)
                {
                    activity.mCustomProgressDialogManager.dismiss();
                }
                if (msg.obj instanceof LimitAlarmList)
                {
                    activity.parseAlarmList( (LimitAlarmList)msg.obj);
                }
                break;
            case 7:
                activity.HandleNumReturn(msg.obj);
                break;
            case 8:
                if (null != activity.mCustomProgressDialogManager)
                {
                    activity.mCustomProgressDialogManager.dismiss();
                }
                if (msg.obj instanceof InefficientAlarmList)
                {
                    activity.parseAlarmList( (InefficientAlarmList)msg.obj);
                }
                break;
            default:
                break;
        }
    }
}
