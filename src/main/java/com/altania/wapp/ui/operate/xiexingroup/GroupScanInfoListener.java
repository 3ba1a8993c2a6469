/*
 * Handles the reply message whose what code it was built with. A BigScreenScanInfo payload is
 * handed to the activity's setScanInfo, and any other payload is ignored.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.os.Message;

import com.altania.wapp.business.group.BigScreenScanInfo;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class GroupScanInfoListener extends MessageListener {
    final OperateOverViewActivity activity;

    GroupScanInfoListener(OperateOverViewActivity operateOverViewActivity,
            int msgwhat) {
        super(msgwhat);
        activity = operateOverViewActivity;
    }

    @Override
    public void onMesageReceive(Message msg) {
        Log.d("OperateOverViewActivity", "GROUP_MSG_GET_INFO");
        if (msg.obj instanceof BigScreenScanInfo) {
            BigScreenScanInfo obj = (BigScreenScanInfo) msg.obj;
            activity.setScanInfo(obj);
        }
        // Runs whatever the payload was, so every received reply counts the activity's progress
        // dialog manager down once.
        activity.mCustomProgressDialogManager.decrease();
    }
}
