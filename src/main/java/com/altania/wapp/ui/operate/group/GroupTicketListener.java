/*
 * Applies a GroupTicket reply to OperateOverViewActivity. On success the ticket goes into
 * mOperateOverViewAdapter and the list is redrawn. On any other return code the activity shows its
 * toast. Other payload types are ignored. The progress dialog count is decreased once per message
 * in every case.
 */
package com.altania.wapp.ui.operate.group;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.GroupTicket;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class GroupTicketListener extends MessageListener {

    final OperateOverViewActivity activity;

    GroupTicketListener(final OperateOverViewActivity operateOverViewActivity, final int msg) {
        super(msg);
        activity = operateOverViewActivity;
    }

    @Override
    public void onMesageReceive(final Message msg) {
        if (msg.obj instanceof GroupTicket) {
            GroupTicket groupTicket = ((GroupTicket)msg.obj);
            if (ServerRet.OK == groupTicket.getRetCode()) {
                Log.i("OperateOverViewActivity", "parse GroupTicket start");
                
                activity.mOperateOverViewAdapter.setGropTicket(groupTicket);
                // Redraws the rows bound to the adapter so they reflect the ticket just stored.
                activity.mOperateOverViewAdapter.notifyDataSetChanged();
            } else {
                Log.i("OperateOverViewActivity", "request GroupTicket failed");
                activity.setToastShow();
            }
        }
        activity.mCustomProgressDialogManager.decrease();
    }
}
