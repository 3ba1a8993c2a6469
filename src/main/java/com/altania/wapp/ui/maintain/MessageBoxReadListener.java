/*
 * Updates the overview's message icon from read-state data. For a list of messages, while
 * hasWaitRead is false, it scans the entries for readflag WAIT_READ and shows the new-message icon
 * on the first one found. For a NewMessageBoxBean, it resets the icon and shows the new-message
 * icon when getNotReadNum() is 1 or more.
 */
package com.altania.wapp.ui.maintain;

import android.os.Message;

import com.altania.wapp.R;
import com.altania.wapp.business.ticketmgr.bean.MessageBoxBean;
import com.altania.wapp.business.ticketmgr.bean.NewMessageBoxBean;
import com.altania.wapp.business.ticketmgr.database.MessageSQLiteHelper;
import com.altania.wapp.ui.common.MessageListener;

import java.util.List;

class MessageBoxReadListener extends MessageListener {
    
    MessageBoxReadListener(PowerMaintainOverviewActivity instance, int msgId) {
        super(msgId);
        overviewActivity = instance;
    }

    @Override
    public void onMesageReceive(Message msg) {
        if (msg.obj instanceof List) {
            if (!overviewActivity.hasWaitRead) {
                List<MessageBoxBean.MessageInfo> list = (List<MessageBoxBean.MessageInfo>) msg.obj;
                if (list != null && list.size() != 0) {
                    for (MessageBoxBean.MessageInfo msgInfor : list) {
                        // Stops at the first waiting entry, since one is enough to set the flag.
                        if (msgInfor.getReadflag() == MessageSQLiteHelper.WAIT_READ) {
                            // 有未读消息显示有消息icon
                            overviewActivity.hasWaitRead = true;
                            overviewActivity.messageBox.setImageResource(R.drawable.ic_get_message);
                            break;
                        }
                    }
                }
            }
        } else if (msg.obj instanceof NewMessageBoxBean) {
            NewMessageBoxBean msgBojb = (NewMessageBoxBean) msg.obj;
            // Resetting before the check lets a low count clear an earlier new-message icon.
            overviewActivity.messageBox.setImageResource(R.drawable.ic_no_message);

            if (msgBojb.getNotReadNum() > 0) {
                overviewActivity.hasWaitRead = true;
                // 有未读消息显示有消息icon
                overviewActivity.messageBox.setImageResource(R.drawable.ic_get_message);
            }

        }
    }

    private final PowerMaintainOverviewActivity overviewActivity;
}
