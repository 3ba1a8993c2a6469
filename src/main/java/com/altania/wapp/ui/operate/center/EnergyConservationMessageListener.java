/*
 * Listens for single-power replies for EnergyConservationActivity. It keeps the latest
 * SinglePowerRetMsg on the activity and asks the activity to refresh from server data only when
 * the return code is OK.
 */
package com.altania.wapp.ui.operate.center;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.operation.SinglePowerRetMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

/**
 * 消息监听
 */
class EnergyConservationMessageListener extends MessageListener {
    private final EnergyConservationActivity activity;

    EnergyConservationMessageListener(EnergyConservationActivity activity, int msgId) {
        super(msgId);
        this.activity = activity;
    }

    @Override
    public void onMesageReceive(Message msg) {

        if (msg.obj instanceof SinglePowerRetMsg) {
            activity.mSinglePowerRetMsg = (SinglePowerRetMsg) msg.obj;
            Log.e("EnergyConservationActivity", " mSinglePowerRetMsg.getRetCode()=" + activity.mSinglePowerRetMsg.getRetCode());
            if (activity.mSinglePowerRetMsg.getRetCode() != ServerRet.OK) {
                Log.i("EnergyConservationActivity", "SINGLE_POWER retcode is not ok");
            } else {
                activity.serverRefreshData();
            }

            // count rises for every SinglePowerRetMsg, whether it succeeded or not. Other payloads
            // leave count unchanged, but they still lower the progress dialog.
            activity.count++;
        }
        activity.mCustomProgressDialogManager.decrease();
    }

}
