/*
 * Handles the product power reply. A BigScreenPower payload goes to the activity's
 * setProductpowerRate, and any other payload is skipped.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.os.Message;

import com.altania.wapp.business.group.BigScreenPower;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class GroupProductPowerListener extends MessageListener {
    final OperateOverViewActivity activity;

    GroupProductPowerListener(
            OperateOverViewActivity operateOverViewActivity, int msgwhat) {
        super(msgwhat);
        activity = operateOverViewActivity;
    }

    @Override
    public void onMesageReceive(Message msg) {
        Log.d("OperateOverViewActivity", "GROUP_MSG_GET_PRODUCT_POWER");
        if (msg.obj instanceof BigScreenPower) {
            BigScreenPower obj = (BigScreenPower) msg.obj;
            activity.setProductpowerRate(obj);
        }
        // Runs whatever the payload was, so each received reply counts the progress dialog manager
        // down exactly once.
        activity.mCustomProgressDialogManager.decrease();
    }
}
