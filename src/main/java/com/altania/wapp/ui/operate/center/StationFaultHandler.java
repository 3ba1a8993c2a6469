/*
 * Fault-screen handler: every message dismisses the progress dialog if one exists. Only code 406
 * carrying an EqmRetMsg is passed on, to the fragment's getEqmRetMsgParams, which fills in the
 * device-status figures. All other messages are ignored.
 */
package com.altania.wapp.ui.operate.center;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.operation.EqmRetMsg;

/**
 * 故障情况消息处理类
 */
class StationFaultHandler extends Handler
{
    final StationFaultFragment fragment;

    StationFaultHandler(StationFaultFragment stationFaultFragment)
    {
        super();
        this.fragment = stationFaultFragment;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        // 隐藏加载圈
        if (fragment.mCustomProgressDialog != null)
        {
            fragment.mCustomProgressDialog.dismiss();
        }
        if (msg.what == 406)
        {
            if (msg.obj instanceof EqmRetMsg)
            {
                EqmRetMsg eqmRetMsg = (EqmRetMsg)msg.obj;
                // 获取各项设备状态数据
                fragment.getEqmRetMsgParams(eqmRetMsg);
            }
        }
    }
}
