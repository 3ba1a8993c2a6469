/*
 * Passes successful to-do list replies on to QueryService2_0.parsetodoObjList; any other message is
 * ignored.
 */
package com.altania.wapp.common.daemon;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoObj;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoRet;
import com.altania.wapp.platform.logmgr.Log;

import java.util.List;

class QueryService2Handler extends Handler {
    final QueryService2_0 service;

    QueryService2Handler(QueryService2_0 service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg)
    {
       switch (msg.what)
       {
            case 601:
                if(msg.obj instanceof Elec2TypeTicketTodoRet){
                    Log.i("QueryService2_0", "Elec2TypeTicketTodoRet data come!");
                    Elec2TypeTicketTodoRet elec2TypeTicketTodoRet = (Elec2TypeTicketTodoRet)msg.obj;
                    
                    // A failed server result or a null list is only logged, so no notification is
                    // raised until a later start sends another request.
                    if (ServerRet.OK != elec2TypeTicketTodoRet.getmServerRet()) {
                        Log.i("QueryService2_0", "Elec2TypeTicketTodoRet is not ok!");
                    } else {
                        List<Elec2TypeTicketTodoObj> lis = elec2TypeTicketTodoRet.getmListTicketTodoRet();
                        if(lis!=null)
                            service.parsetodoObjList(lis);
                    }
                }
                return;

       }
    }
}
