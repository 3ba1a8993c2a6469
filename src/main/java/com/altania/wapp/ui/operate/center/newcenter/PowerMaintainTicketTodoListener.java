/*
 * Receives ticket to-do replies for the power-maintain overview fragment and routes them by the
 * code in the reply's user-defined message. Code 50 feeds the ticket tile in the fragment's grid,
 * and code 60 only swaps the message box icon. Every call lowers the fragment's progress-dialog
 * count once, whatever object arrives.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import android.os.Message;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoObj;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoRet;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;
import com.altania.wapp.ui.maintain.GridContentItem;

import java.util.List;

class PowerMaintainTicketTodoListener extends MessageListener
{
    final PowerMaintainOverViewFragment fragment;

    PowerMaintainTicketTodoListener(PowerMaintainOverViewFragment fragment1, int i)
    {
        super(i);
        fragment = fragment1;
    }

    @Override
    public void onMesageReceive(Message message)
    {
        if ((message.obj instanceof Elec2TypeTicketTodoRet))
        {
            Log.i("PowerMaintainOverViewFragment", "Elec2TypeTicketTodoRet data come!");
            Elec2TypeTicketTodoRet todoRet = (Elec2TypeTicketTodoRet)message.obj;
            // For code 50, an OK reply with a non-null list is parsed into the fragment. The list
            // size becomes the tip on the grid item at mTicketIndex, so three to-do tickets show a
            // tip of 3. The adapter is then notified so the grid redraws.
            if (todoRet.getmUserDefinedMessage().what == 50)
            {
                if (ServerRet.OK != todoRet.getmServerRet())
                {
                    Log.i("PowerMaintainOverViewFragment", "Elec2TypeTicketTodoRet data loss!");
                } else
                {
                    List<Elec2TypeTicketTodoObj> list = todoRet.getmListTicketTodoRet();
                    if (list != null)
                    {
                        fragment.parsetodoObjList(list);
                        ((GridContentItem)fragment.mList.get(fragment.mTicketIndex)).setTips(list.size());
                        fragment.mGridAdapter.notifyDataSetChanged();
                    }
                }
            } else
            if (todoRet.getmUserDefinedMessage().what == 60 && todoRet.getmServerRet().equals(ServerRet.OK) && todoRet.getmListTicketTodoRet() != null && todoRet.getmListTicketTodoRet().size() > 0)
            {
                fragment.messageBox.setImageResource(R.drawable.ic_get_message);
            }
        }
        // This runs even for objects of another type, so a reply of any kind counts down the
        // pending requests.
        fragment.mCustomProgressDialogManager.decrease();
    }
}
