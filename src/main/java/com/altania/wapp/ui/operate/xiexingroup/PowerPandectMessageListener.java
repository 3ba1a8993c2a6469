/*
 * Applies the group power overview reply. The activity gets the power figures, and the adapter
 * gets the fulfilment ratio for its circular progress.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.os.Message;

import com.altania.wapp.business.group.GroupPowerPandect;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class PowerPandectMessageListener extends MessageListener {
    
    private final OperateOverViewBackupActivity activity;
    
    PowerPandectMessageListener(OperateOverViewBackupActivity oova, int type) {
        super(type);
        activity = oova;
    }

    @Override
    public void onMesageReceive(Message msg) {
        Log.d("OperateOverViewActivity", "GROUP_MSG_POWER_PANDECT");
        
        if (msg.obj instanceof GroupPowerPandect) {
            activity.setGroupPower((GroupPowerPandect) msg.obj);
            activity.mOperateOverViewAdapter.setCircleWavyProgress(((GroupPowerPandect) msg.obj)
                .getFulfilmentRatio());
            // The adapter is refreshed so that the new ratio is redrawn.
            activity.mOperateOverViewAdapter.notifyDataSetChanged();
        }
        // The progress count is decreased on every reply, including one with a missing or wrong
        // payload.
        activity.mCustomProgressDialogManager.decrease();
    }
}
