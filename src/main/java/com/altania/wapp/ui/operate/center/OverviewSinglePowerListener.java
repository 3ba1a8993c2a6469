/*
 * Receives a single-power reply for OverviewActivity and stores it in mSinglePowerRetMsg. On an OK
 * return code it calls serverRefreshData; any other code shows a toast. Messages of another type
 * are ignored, but every message releases one progress-dialog hold.
 */
package com.altania.wapp.ui.operate.center;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.operation.SinglePowerRetMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class OverviewSinglePowerListener extends MessageListener {
    final OverviewActivity activity;

    OverviewSinglePowerListener(OverviewActivity activity, int what) {
        super(what);
        this.activity = activity;
    }

    @Override
    public void onMesageReceive(Message message) {
        if (message.obj instanceof SinglePowerRetMsg) {
            this.activity.mSinglePowerRetMsg = (SinglePowerRetMsg)message.obj;
            // The return code is logged at error level for every reply, whether it succeeded or
            // not.
            Log.e("OverviewActivity", " mSinglePowerRetMsg.getRetCode()=" + this.activity.mSinglePowerRetMsg.getRetCode());
            if (this.activity.mSinglePowerRetMsg.getRetCode() != ServerRet.OK) {
                this.activity.setToastShow();
            } else {
                this.activity.serverRefreshData();
            }
        }

        this.activity.mCustomProgressDialogManager.decrease();
    }
}
