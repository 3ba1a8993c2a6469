/*
 * Applies the group ticket reply. On an OK code the adapter gets the ticket and refreshes. Any
 * other code is logged and passed to the activity's setToastShow.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.GroupTicket;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class GroupTicketMessageListener extends MessageListener {
    
    private final OperateOverViewBackupActivity activity;
    
    GroupTicketMessageListener(OperateOverViewBackupActivity oova, int type) {
        super(type);
        activity = oova;
    }

    @Override
    public void onMesageReceive(Message msg) {
        if (msg.obj instanceof GroupTicket) {
            GroupTicket groupTicket = (GroupTicket) msg.obj;
            if (ServerRet.OK == groupTicket.getRetCode()) {
                Log.i("OperateOverViewActivity", "parse GroupTicket start");
                activity.mOperateOverViewAdapter.setGropTicket(groupTicket);
                activity.mOperateOverViewAdapter.notifyDataSetChanged();
            } else {
                Log.i("OperateOverViewActivity", "request GroupTicket failed");
                activity.setToastShow();
            }
        }
        // The progress count drops for every message, including a payload of another type, so the
        // dialog is not held open.
        activity.mCustomProgressDialogManager.decrease();
    }
}
