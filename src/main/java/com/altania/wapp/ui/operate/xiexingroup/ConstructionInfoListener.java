/*
 * Forwards a BigScreenConstruction payload from a reply message to the activity's
 * handleConstructionInfo and ignores any other payload. Unlike the scan-info and product-power
 * listeners, it does not touch the progress dialog count.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.os.Message;

import com.altania.wapp.business.group.BigScreenConstruction;
import com.altania.wapp.ui.common.MessageListener;

class ConstructionInfoListener extends MessageListener {
    final OperateOverViewActivity activity;

    ConstructionInfoListener(OperateOverViewActivity operateOverViewActivity,
            int msgwhat) {
        super(msgwhat);
        activity = operateOverViewActivity;
    }

    @Override
    public void onMesageReceive(Message msg) {
        if (msg.obj instanceof BigScreenConstruction) {
            BigScreenConstruction obj = (BigScreenConstruction) msg.obj;
            activity.handleConstructionInfo(obj);
        }
    }
}
