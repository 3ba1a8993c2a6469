/*
 * Passes results back to AlarmInfoActivity on the thread whose looper the handler was created
 * with. Only message 4 is handled: it dismisses the activity's progress dialog, if there is one,
 * and passes a RepairList payload to parseRepairSuggestion. Other payload types and message codes
 * are dropped.
 */
package com.altania.wapp.ui.maintain.alarmmgr;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.alarmmgr.RepairList;

class AlarmInfoHandler extends Handler
{
    
    final AlarmInfoActivity activity;
    
    AlarmInfoHandler(AlarmInfoActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
            
            case 4: // 获取故障描述和修复建议成功，返回前端处理
                
                if (null != activity.mCustomProgressDialogManager)
                {
                    activity.mCustomProgressDialogManager.dismiss();
                }
                
                if (message.obj instanceof RepairList)
                {
                    activity.parseRepairSuggestion( (RepairList)message.obj);
                }
                break;
            default:
                break;
        }
    }
}
