/*
 * Delivers the type-two electrical ticket list results to Electricity2TypeActivity on the
 * handler's thread. Each message code is matched to one result type and handed to the activity's
 * matching parse method. A message whose obj is null or of another type, or whose code is not one
 * of these, is dropped silently, with no toast and no call to the activity.
 */
package com.altania.wapp.ui.maintain2_0.ticketmgr.electricity2type;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketDoneRet;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketProcessTypeRet;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoRet;

class Electricity2TypeHandler extends Handler {
    final Electricity2TypeActivity activity;

    Electricity2TypeHandler(Electricity2TypeActivity paramElectricity2TypeActivity)
    {
        this.activity = paramElectricity2TypeActivity;
    }

    @SuppressWarnings("deprecation")
    public void handleMessage(Message msg)
    {   
    	Elec2TypeTicketTodoRet Elec2TypeTicketTodoRet = null;
        Elec2TypeTicketDoneRet Elec2TypeTicketDoneRet = null;
        Elec2TypeTicketProcessTypeRet Elec2TypeTicketProcessTypeRet = null;
        
        switch (msg.what)
        {
          //电力2种类型工作票待办
          case 601:
            // The instanceof test also rejects a null obj, so the cast below cannot throw.
            if((msg.obj instanceof Elec2TypeTicketTodoRet))
            {
              Elec2TypeTicketTodoRet = (Elec2TypeTicketTodoRet)msg.obj;
              this.activity.parseElec2TypeTicketTodoRet(Elec2TypeTicketTodoRet);
            }
            break;
          
          //电力2种类型工作票已办
          case 602:
            if((msg.obj instanceof Elec2TypeTicketDoneRet))
            {
               Elec2TypeTicketDoneRet = (Elec2TypeTicketDoneRet)msg.obj;
               this.activity.parseElec2TypeTicketDoneRet(Elec2TypeTicketDoneRet);
            }
            break;
          
          //获取电力2种类型工作票流程
          case 603:
          	if((msg.obj instanceof Elec2TypeTicketProcessTypeRet))
          	{
          		Elec2TypeTicketProcessTypeRet = (Elec2TypeTicketProcessTypeRet)msg.obj;
          		this.activity.parseElec2TypeTicketProcessTypeRet(Elec2TypeTicketProcessTypeRet);
          	}
          	break;
        }
    }
}
