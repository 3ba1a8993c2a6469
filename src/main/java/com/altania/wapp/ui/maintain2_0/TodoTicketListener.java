/*
 * Handles the to-do ticket reply. A failed server result calls the activity's toast method. On
 * success the activity parses the ticket list, and the list's size becomes the badge of the grid
 * item at mTicketIndex. The progress dialog counter is decremented for every message.
 */
package com.altania.wapp.ui.maintain2_0;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoObj;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoRet;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

import java.util.List;

class TodoTicketListener extends MessageListener
{
  private static final String TAG = "PowerMaintainOverviewActivity";
  
  final PowerMaintainOverviewActivity activity;
  TodoTicketListener( PowerMaintainOverviewActivity activity, int what )
  {
    super( what );
    this.activity = activity;
  }
  
  @Override
  public void onMesageReceive( Message msg )
  {
    if (msg.obj instanceof Elec2TypeTicketTodoRet) {
      Log.i(TAG, "Elec2TypeTicketTodoRet data come!");
      Elec2TypeTicketTodoRet ticketTodoRet = (Elec2TypeTicketTodoRet) msg.obj;
      if (ServerRet.OK != ticketTodoRet.getmServerRet()) {
        Log.i(TAG, "Elec2TypeTicketTodoRet data loss!");

        activity.setToastShow();
      } else {
        List<Elec2TypeTicketTodoObj> todolist = ticketTodoRet
            .getmListTicketTodoRet();

        // A null list leaves the badge as it was. An empty list sets 0, which hides the badge.
        if (todolist != null) {
          activity.parsetodoObjList(todolist);

          // The badge is changed on the shared item directly, so notifyDataSetChanged is needed to
          // redraw it. For example, 120 tickets display as "99+".
          activity.mList.get(activity.mTicketIndex).setTips(todolist.size());
          activity.mGridAdapter.notifyDataSetChanged();
        }
      }
    }
		// Runs for any payload type, including failures.
		activity.mCustomProgressDialogManager.decrease();
  }
}
