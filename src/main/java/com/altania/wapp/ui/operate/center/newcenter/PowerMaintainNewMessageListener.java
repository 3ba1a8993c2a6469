/*
 * Drives the unread indicator on PowerMaintainOverViewFragment from read flags rather than station
 * ids: an item whose read flag equals MessageSQLiteHelper.WAIT_READ, or a NewMessageBoxBean whose
 * unread count is above 0, sets hasWaitRead and shows the new-message drawable.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import android.os.Message;

import com.altania.wapp.R;
import com.altania.wapp.business.ticketmgr.bean.MessageBoxBean;
import com.altania.wapp.business.ticketmgr.bean.NewMessageBoxBean;
import com.altania.wapp.business.ticketmgr.database.MessageSQLiteHelper;
import com.altania.wapp.ui.common.MessageListener;

import java.util.List;

class PowerMaintainNewMessageListener extends MessageListener {
    private final PowerMaintainOverViewFragment fragment;

    PowerMaintainNewMessageListener(PowerMaintainOverViewFragment fp, int what) {
        super(what);
        fragment = fp;
    }

    @Override
    public void onMesageReceive(Message msg) {
        if (msg.obj instanceof List) {
            // An indicator already set stays set; this listener never clears hasWaitRead.
            if (fragment.hasWaitRead) {
                return;
            }
            List<MessageBoxBean.MessageInfo> list = (List<MessageBoxBean.MessageInfo>) msg.obj;
            if (list != null && list.size() != 0) {
                for (MessageBoxBean.MessageInfo messageInfo : list) {
                    if (messageInfo.getReadflag() == MessageSQLiteHelper.WAIT_READ) {
                        fragment.hasWaitRead = true;
                        fragment.messageBox.setImageResource(R.drawable.ic_get_message);
                    }
                }
            }
        } else if (msg.obj instanceof NewMessageBoxBean){
            NewMessageBoxBean messageBoxBean = (NewMessageBoxBean) msg.obj;
            // A count of 1 or more turns the indicator on.
            if (messageBoxBean.getNotReadNum() > 0) {
                fragment.hasWaitRead = true;
                fragment.messageBox.setImageResource(R.drawable.ic_get_message);
            }
        }

        fragment.mCustomProgressDialogManager.decrease();
    }
}
