/*
 * Routes server replies for the inverter detail screen to the activity's views, choosing by
 * message code. Inverter info (504) is passed to fillDataToUi only when its return code is OK.
 * Alarm counts (2) fill the important, common and tips text fields. Every message, including
 * unknown codes and failed replies, ends by decreasing the activity's progress dialog counter, so
 * that counter drops once for each message handled.
 */
package com.altania.wapp.ui.household;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.alarmmgr.AlarmNumInfo;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.plant.PlantInverterInfo;

class InverterDetailHandler extends Handler
{
    final NewInverterDetailActivity activity;
    
    InverterDetailHandler(NewInverterDetailActivity newinverterdetailactivity)
    {
        activity = newinverterdetailactivity;
    }
    
    @Override
    public void handleMessage(Message message)
    {
        // 504: inverter data, 2: alarm counts
        switch(message.what)
        {
        default:
            break;
            case 504:
            if(message.obj instanceof PlantInverterInfo)
            {
                PlantInverterInfo plantinverterinfo = (PlantInverterInfo)message.obj;
                if(plantinverterinfo != null && plantinverterinfo.getRetCode() == ServerRet.OK)
                    activity.fillDataToUi(plantinverterinfo);
            }
            break;
            case 2:
            if(message.obj instanceof AlarmNumInfo)
            {
                AlarmNumInfo alarmnuminfo = (AlarmNumInfo)message.obj;
            // Counts are updated only on OK; on failure the three fields keep their previous text.
            if(alarmnuminfo.getRetCode() == ServerRet.OK)
            {
                // A count equal to Integer.MIN_VALUE is shown as 0, and any other count, such as
                // 3, is shown as "3".
                activity.importerAlarmNum.setText(String.valueOf(alarmnuminfo.getImportantWarningNum() != 0x80000000 ? alarmnuminfo.getImportantWarningNum() : 0));
                activity.normalAlarmNum.setText(String.valueOf(alarmnuminfo.getCommonWarningNum() != 0x80000000 ? alarmnuminfo.getCommonWarningNum() : 0));
                activity.noticeAlarmNum.setText(String.valueOf(alarmnuminfo.getTipsWarningNum() != 0x80000000 ? alarmnuminfo.getTipsWarningNum() : 0));
            }
            }
            break;
        }
        activity.mCustomProgressDialogManager.decrease();
        
    }
}
