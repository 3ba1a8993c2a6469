/*
 * Routes a result to TicketmgrMainActivity on the thread whose Looper built this Handler. A
 * message whose what is 601 and whose obj is an Elec2TypeTicketTodoRet goes to
 * parseElec2TypeTicketTodoRet.
 */
package com.altania.wapp.ui.maintain2_0.ticketmgr;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoRet;

/**
 * 处理获取电气二种票待办列表的返回结果
 */
class ElecTodoHandler extends Handler {
    final TicketmgrMainActivity activity;

    ElecTodoHandler(TicketmgrMainActivity context) {
        this.activity = context;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 601:
            // The instanceof check also drops a null obj, and every other what code is ignored.
            if (msg.obj instanceof Elec2TypeTicketTodoRet) {
                Elec2TypeTicketTodoRet ret = (Elec2TypeTicketTodoRet) msg.obj;
                activity.parseElec2TypeTicketTodoRet(ret);
            }
            break;
        }
    }
}
