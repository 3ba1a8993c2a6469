/*
 * Handles the message box screen's messages for MessageBoxActivity. Some codes start database work
 * through messageDatabase using the activity's paging fields; others apply results to its views
 * and message list. It shares list, curPage, isAllRead, clickPosition and the adapter with the
 * activity's listeners, so a flag set by one of them, such as isAllRead, is acted on here.
 */
package com.altania.wapp.ui.maintain;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.ticketmgr.bean.MessageBoxBean;
import com.altania.wapp.business.ticketmgr.database.MessageSQLiteHelper;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoRet;

import java.util.List;

class MessageBoxHandler2 extends Handler {

    final MessageBoxActivity activity;

    MessageBoxHandler2(MessageBoxActivity activity) {
        super();
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 61: {
                // Passes the activity's newlist and its mHandler to the database helper. Nothing
                // on screen changes in this branch.
                activity.messageDatabase.addMessageToDB(activity, activity.mHandler,
                        activity.newlist);
            }
            break;
            case 62: {
                // Requests one page: PAGE_SIZE rows at curPage for the current curType and
                // mStationID, so whoever sends this code sets curPage first.
                activity.messageDatabase.loadMessagefromDB(activity, activity.mHandler,
                        activity.PAGE_SIZE, activity.curPage, activity.curType,
                        activity.mStationID);
            }
            break;
            case 612: {
                if (msg.obj instanceof MessageBoxBean) {
                    final MessageBoxBean retList = (MessageBoxBean) msg.obj;
                    activity.handleBoxBean(retList);
                }
            }
            break;
            case 601: {
                if (msg.obj instanceof Elec2TypeTicketTodoRet) {
                    final Elec2TypeTicketTodoRet ret = (Elec2TypeTicketTodoRet) msg.obj;
                    // Only a reply whose server result equals ServerRet.OK and whose list is
                    // non-null updates hasMessageTip: shown for one or more entries, hidden for
                    // zero. Any other reply returns early and leaves the tip as it was.
                    if (ret.getmServerRet().equals(ServerRet.OK)
                            && ret.getmListTicketTodoRet() != null) {
                        if (ret.getmListTicketTodoRet().size() > 0) {
                            activity.hasMessageTip.setVisibility(View.VISIBLE);
                        } else {
                            activity.hasMessageTip.setVisibility(View.GONE);
                        }
                    } else {
                        return;
                    }
                }
            }
            break;
            case 63: {
                // isAllRead is set by ClearAllReadClickListener. The page reloads only in that
                // case, and the flag is reset either way, so a later 63 does nothing until the
                // next clear-all.
                if (activity.isAllRead) {
                    activity.messageDatabase.loadMessagefromDB(activity, activity.mHandler,
                            activity.PAGE_SIZE, activity.curPage, activity.curType,
                            activity.mStationID);
                }
                activity.isAllRead = false;
            }
            break;
            case 60: {
                // The empty view is shown first and hidden again only if the list ends up
                // non-empty. A null payload on an empty list therefore leaves it visible.
                activity.llEmpty.setVisibility(View.VISIBLE);
                if (msg.obj != null) {
                    // Rows are appended, not replaced, which is why the refresh and clear-all
                    // paths empty list before reloading.
                    activity.list.addAll((List<MessageBoxBean.MessageInfo>) msg.obj);
                }
                if (activity.list.size() != 0) {
                    activity.llEmpty.setVisibility(View.GONE);
                }
                // Reapplies the read flag to the row at clickPosition when that index is positive
                // and inside the list, so the clicked row still shows as read after the list
                // changes.
                if (activity.clickPosition > 0
                        && activity.list.size() > activity.clickPosition) {
                    ((MessageBoxBean.MessageInfo) activity.list.get(activity.clickPosition))
                            .setReadflag(MessageSQLiteHelper.HAS_READ);
                }
                activity.adapter.setList(activity.list);
                activity.adapter.notifyDataSetChanged();
                activity.dismissLoadingDelay();
            }
            break;
            default:
                break;
        }
    }
}
