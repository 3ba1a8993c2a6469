/*
 * Passes a StationTemperatureList reply to OperateOverViewActivity.getWeatherInfo. A message with
 * any other payload, including null, is skipped, but the progress dialog count is still lowered
 * once per message.
 */
package com.altania.wapp.ui.operate.group;

import android.os.Message;

import com.altania.wapp.business.group.StationTemperatureList;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class TemperatureMessageListener extends MessageListener {
    final OperateOverViewActivity activity;

    TemperatureMessageListener(OperateOverViewActivity operateOverViewActivity, int i) {
        super(i);
        this.activity = operateOverViewActivity;
    }

    @Override
    public void onMesageReceive(Message msg) {
        Log.d("OperateOverViewActivity", "GROUP_STATIONTEMPERATURE_LIST_DATA");
        // 温度属性，解析参数，set到显示区域
        if (msg.obj instanceof StationTemperatureList) {
            StationTemperatureList list = (StationTemperatureList) msg.obj;
            activity.getWeatherInfo(list);
        }
        activity.mCustomProgressDialogManager.decrease();
    }
}
