/*
 * Shows group power figures from a GroupPowerPandect reply and passes its fulfilment ratio to the
 * overview adapter's wavy progress circle. Other payloads are skipped, but the progress dialog
 * count is lowered for every message.
 */
package com.altania.wapp.ui.operate.group;

import android.os.Message;

import com.altania.wapp.business.group.GroupPowerPandect;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class PowerPandectMessageListener extends MessageListener {
    final OperateOverViewActivity activity;

    PowerPandectMessageListener(OperateOverViewActivity operateOverViewActivity, int i) {
        super(i);
        this.activity = operateOverViewActivity;
    }

    @Override
    public void onMesageReceive(Message msg) {
        Log.d("OperateOverViewActivity", "GROUP_MSG_POWER_PANDECT");
        if (msg.obj instanceof GroupPowerPandect) {
            activity.setGroupPower((GroupPowerPandect) msg.obj);

            // 设置完成率进度显示
            activity.mOperateOverViewAdapter.setCircleWavyProgress(((GroupPowerPandect) msg.obj).getFulfilmentRatio());
            // Redraws the list so the new ratio appears in the adapter's views.
            activity.mOperateOverViewAdapter.notifyDataSetChanged();
        }
        activity.mCustomProgressDialogManager.decrease();
    }
}
