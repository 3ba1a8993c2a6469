/*
 * Sets the overview's message icon from a message box reply. A MessageBoxBean is only processed
 * while hasWaitRead is false. On an OK result it shows the no-message icon, unless an entry's sid
 * matches the current station stored in LocalData. A NewMessageBoxBean resets the icon and shows
 * the new-message icon when its unread count is above zero. hasWaitRead is only ever set true
 * here, so once set it blocks later MessageBoxBean replies.
 */
package com.altania.wapp.ui.maintain;

import android.os.Message;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.ticketmgr.bean.MessageBoxBean;
import com.altania.wapp.business.ticketmgr.bean.NewMessageBoxBean;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.MessageListener;

class OverviewMessageBoxListener extends MessageListener {
    
    OverviewMessageBoxListener(PowerMaintainOverviewActivity instance, int msgId) {
        super(msgId);
        overviewActivity = instance;
    }

    @Override
    public void onMesageReceive(Message msg) {
        if (msg.obj instanceof MessageBoxBean) {
            if (!overviewActivity.hasWaitRead) {
                MessageBoxBean msgBojb = (MessageBoxBean) msg.obj;
                if (msgBojb.getServerRet() == ServerRet.OK) {
                    overviewActivity.messageBox.setImageResource(R.drawable.ic_no_message);
                    if (null != msgBojb) {
                        if (null != msgBojb.getList() && msgBojb.getList().size() > 0) {
                            for (MessageBoxBean.MessageInfo o : msgBojb.getList()) {
                                MessageBoxBean.MessageInfo msgInfo = o;
                                // Only messages for the station held in LocalData count; entries
                                // for other stations leave the no-message icon in place.
                                if (msgInfo.getSid().equals(LocalData.getInstance().getStationId())) {
                                    overviewActivity.hasWaitRead = true;
                                    // 有未读消息显示有消息icon
                                    overviewActivity.messageBox.setImageResource(R.drawable.ic_get_message);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } else if (msg.obj instanceof NewMessageBoxBean) {
            NewMessageBoxBean msgBojb = (NewMessageBoxBean) msg.obj;
            // The icon is reset first, so a count of zero clears an earlier unread icon even
            // though hasWaitRead stays true.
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
