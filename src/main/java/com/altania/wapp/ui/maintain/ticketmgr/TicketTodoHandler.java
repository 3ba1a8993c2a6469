/*
 * Passes background results back to TicketmgrMainActivity on the handler's thread. Messages whose
 * what is 601 and whose obj is an Elec2TypeTicketTodoRet go to
 * activity.parseElec2TypeTicketTodoRet; every other message is ignored.
 */
package com.altania.wapp.ui.maintain.ticketmgr;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoRet;

/**
 * 工单Handler
 */
class TicketTodoHandler extends Handler
{
    /** 模块所属的Activity */
    final TicketmgrMainActivity activity;
    
    /**
     * 构造器
     * @param activity 模块所属的Activity
     */
    TicketTodoHandler(TicketmgrMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 601:
                // A message with the right code but a null obj or an object of another type is
                // dropped rather than cast, so no ClassCastException can occur here.
                if (!(msg.obj instanceof Elec2TypeTicketTodoRet))
                {
                    break;
                }
                activity.parseElec2TypeTicketTodoRet((Elec2TypeTicketTodoRet) msg.obj);
                break;
            default:
                break;
        }
    }
}
