/*
 * Sets the unread-message indicator on PowerMaintainOverViewFragment from two reply shapes. A
 * MessageBoxBean is scanned for a message whose sid equals the station id held in LocalData; a
 * NewMessageBoxBean needs only a positive unread count. Either match sets hasWaitRead and swaps
 * the message box image to the new-message drawable.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import android.os.Message;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.ticketmgr.bean.MessageBoxBean;
import com.altania.wapp.business.ticketmgr.bean.NewMessageBoxBean;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.MessageListener;

class PowerMaintainMessageBoxListener extends MessageListener {
    private final PowerMaintainOverViewFragment fragment;

    PowerMaintainMessageBoxListener(PowerMaintainOverViewFragment fp, int what) {
        super(what);
        fragment = fp;
    }

    @Override
    public void onMesageReceive(Message msg) {
        if (msg.obj instanceof MessageBoxBean) {
            // Once hasWaitRead is true, later MessageBoxBean replies return at once without
            // rescanning.
            if (fragment.hasWaitRead) {
                return;
            }
            MessageBoxBean messageBoxBean = (MessageBoxBean) msg.obj;
            // A non-OK reply is not scanned, so the indicator stays as it was.
            if (messageBoxBean.getServerRet() != ServerRet.OK) {
                return;
            }
            if (messageBoxBean != null && messageBoxBean.getList() != null && messageBoxBean.getList().size() > 0) {
                for (MessageBoxBean.MessageInfo messageInfo : messageBoxBean.getList()) {
                    // a message for the current station marks the box as unread
                    if (messageInfo.getSid().equals(LocalData.getInstance().getStationId())) {
                        fragment.hasWaitRead = true;
                        fragment.messageBox.setImageResource(R.drawable.ic_get_message);
                        // Returns on the first match; for station id "A" and sids "B", "A", "A",
                        // the second item sets the flag and the third is never checked.
                        return;
                    }
                }
            }
        } else if (msg.obj instanceof NewMessageBoxBean){
            NewMessageBoxBean messageBoxBean = (NewMessageBoxBean) msg.obj;
            if (messageBoxBean.getNotReadNum() > 0) {
                fragment.hasWaitRead = true;
                fragment.messageBox.setImageResource(R.drawable.ic_get_message);
            }
        }

        fragment.mCustomProgressDialogManager.decrease();
    }
}
