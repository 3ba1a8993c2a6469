/*
 * Handles ticket to-do replies and tells two request kinds apart by the what code of the
 * user-defined message carried in the reply. For GET_TICKET_TODO it hands the list to the
 * activity, sets its size as the badge on the ticket grid entry and refreshes the grid. If the
 * server result for that request is not OK, it shows the activity's error toast instead. For
 * GET_ALL_TICKET_TOTAL, a non-empty OK list switches the message box to the new-message icon.
 */
package com.altania.wapp.ui.maintain;

import android.os.Message;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoObj;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoRet;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

import java.util.List;

class TicketTodoMessageListener extends MessageListener {
    private static final String TAG = "PowerMaintainOverviewActivity";
    private static final int GET_TICKET_TODO = 50;
    private static final int GET_ALL_TICKET_TOTAL = 60;
    final PowerMaintainOverviewActivity activity;
	TicketTodoMessageListener(PowerMaintainOverviewActivity activity, int messageWhat) {
		super(messageWhat);
		this.activity = activity;
	}

	@Override
	public void onMesageReceive(Message message) {
        if (message.obj instanceof Elec2TypeTicketTodoRet) {
            Log.i(TAG, "Elec2TypeTicketTodoRet data come!");
            Elec2TypeTicketTodoRet retobj = (Elec2TypeTicketTodoRet)message.obj;
            // Codes 50 and 60 must match the what values the requests were sent with; a reply with
            // any other code is ignored.
            if (retobj.getmUserDefinedMessage().what == GET_TICKET_TODO) {
                if (ServerRet.OK != retobj.getmServerRet()) {
                    Log.i(TAG, "Elec2TypeTicketTodoRet data loss!");
                    activity.setToastShow();
                } else {
                    List<Elec2TypeTicketTodoObj> todoList = retobj.getmListTicketTodoRet();
                    if (todoList != null) {
                    	activity.parsetodoObjList(todoList);
                        // mTicketIndex selects the grid entry; for example, three to-do items set
                        // its tips to 3, and an empty list sets 0.
                        activity.mList.get(activity.mTicketIndex).setTips(todoList.size());
                        activity.mGridAdapter.notifyDataSetChanged();
                    }
                }
            } else if (retobj.getmUserDefinedMessage().what == GET_ALL_TICKET_TOTAL) {
                // A failed or empty total leaves the icon as it is; this listener never switches
                // it back.
                if (retobj.getmServerRet().equals(ServerRet.OK)) {
                    if (retobj.getmListTicketTodoRet() != null && retobj.getmListTicketTodoRet().size() > 0) {
                        // 有新的统计变化
                        activity.messageBox.setImageResource(R.drawable.ic_get_message);
                    }
                }
            }
        }
	}
}
