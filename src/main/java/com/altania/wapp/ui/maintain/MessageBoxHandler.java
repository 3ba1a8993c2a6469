/*
 * Applies results posted to NewMessageBoxActivity's handler to its views and to its shared
 * messageList. Messages are told apart by what. For 601, a to-do ticket result toggles the message
 * tip. For 612, a page of messages is appended and the adapter refreshed. For 613, the tapped row
 * is marked read, or messages are requested again when the list is empty. The handler reads and
 * writes the activity's fields directly.
 */
package com.altania.wapp.ui.maintain;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.ticketmgr.bean.NewMessageBoxBean;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoRet;

class MessageBoxHandler extends Handler {
    MessageBoxHandler(NewMessageBoxActivity instance) {
        messageBoxActivity = instance;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 601:
                if (msg.obj instanceof Elec2TypeTicketTodoRet) {
                    Elec2TypeTicketTodoRet ret = (Elec2TypeTicketTodoRet) msg.obj;

                    // The tip changes only on an OK result with a non-null list; any other result
                    // leaves it as it was.
                    if (ret.getmServerRet().equals(ServerRet.OK) && ret.getmListTicketTodoRet() != null) {
                        if (ret.getmListTicketTodoRet().size() > 0) {
                            messageBoxActivity.hasMessageTip.setVisibility(View.VISIBLE);
                        } else {
                            messageBoxActivity.hasMessageTip.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case 612:
                if (msg.obj instanceof NewMessageBoxBean) {
                    NewMessageBoxBean ret = (NewMessageBoxBean) msg.obj;

                    // The empty view is shown first and hidden only if the accumulated list has
                    // entries. So an empty page that follows earlier pages still shows those
                    // earlier rows.
                    messageBoxActivity.llEmpty.setVisibility(View.VISIBLE);
                    if (ret != null && ret.getList() != null) {
                        // Pages are appended, not swapped in, so they build up until a refresh
                        // clears messageList.
                        messageBoxActivity.messageList.addAll(ret.getList());
                    }

                    if (messageBoxActivity.messageList.size() != 0) {
                        messageBoxActivity.llEmpty.setVisibility(View.GONE);
                    }

                    messageBoxActivity.adapter.setList(messageBoxActivity.messageList);
                    messageBoxActivity.adapter.notifyDataSetChanged();
                    // 延迟
                    messageBoxActivity.dismissLoadingDelay();
                }
                break;
            case 613:
                if (messageBoxActivity.messageList.size() == 0) {
                    // 列表为空时重新请求消息
                    messageBoxActivity.requestMessage();
                } else {
                    // mClickPosition is the row stored by MessageBoxItemClickListener on tap; it
                    // is only indexed here when the list is non-empty.
                    messageBoxActivity.messageList.get(messageBoxActivity.mClickPosition).setIsRead(1);
                    messageBoxActivity.adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    private final NewMessageBoxActivity messageBoxActivity;
}
