/*
 * Drives QueryService's station-by-station chain from messages: what 1 is the 20-minute timer, 601
 * the to-do list reply, 56 the stored-time read and 55 the save. It reads and writes the service's
 * package-private fields directly. Each step ends either by waiting for the next reply or by
 * moving stationIndex on and calling requestTickets.
 */
package com.altania.wapp.common.daemon;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.ticketmgr.database.Ticket;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoObj;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoRet;
import com.altania.wapp.platform.logmgr.Log;

import java.util.List;

class QueryHandler extends Handler {
    final QueryService service;

    QueryHandler(QueryService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg)
    {
       switch (msg.what)
       {
            case 1:
                if(service.stationList != null && service.stationList.getStationList() != null){
                    service.stationCount = service.stationList.getStationList().length;
                    service.requestTickets();
                }
                
                Message message = new Message();
                message.what = 1;
                // Re-posted whether or not a list was present; 1,200,000 ms is 20 minutes.
                this.sendMessageDelayed(message, 1200000);//20min
                return;

            case 601:
                if(msg.obj instanceof Elec2TypeTicketTodoRet){
                    Log.i("QueryService", "Elec2TypeTicketTodoRet data come!");
                    Elec2TypeTicketTodoRet elec2TypeTicketTodoRet = (Elec2TypeTicketTodoRet)msg.obj;
                    
                    // On a failed reply or a null list nothing calls requestTickets, so the round
                    // stops at this station and the next tick resumes from the same stationIndex.
                    if (ServerRet.OK != elec2TypeTicketTodoRet.getmServerRet()) {
                        Log.i("QueryService", "Elec2TypeTicketTodoRet is not ok!");
                    } else {
                        List<Elec2TypeTicketTodoObj> lis = elec2TypeTicketTodoRet.getmListTicketTodoRet();
                        if(lis!=null)
                            service.processTodoList(lis);
                    }
                }
                return;

            // DB读取完成
            case 56:
                if(msg.obj instanceof Ticket){
                    Log.i("QueryService", "DB load");
                    Ticket ticket = ((Ticket)msg.obj);
                    service.oldTime = ticket.getOldTime();
                    // When the old time is missing or earlier, the new start time is saved and the
                    // notification waits for the save reply in case 55.
                    if(service.oldTime == null || service.oldTime.compareTo(service.startTime)<0){//旧记录不存在或早于新时间
                        service.stationName = ((Ticket)msg.obj).getStationName();
                        service.needNotify = true;
                        service.ticketInfo.saveTicketInfo(service.context, service.stationId, service.startTime, service.handler);
                    }else{
                        service.needNotify = false;
                        service.state = QueryService.LoadState.complete;
                        QueryService.stationIndex++;
                        service.requestTickets();
                    }
                }
                return;

            // DB保存完成
            case 55:
                // The Boolean's value is not read; any save reply shows the pending notification
                // and advances.
                if(msg.obj instanceof Boolean){
                    Log.i("QueryService", "DB save");
                    service.state = QueryService.LoadState.complete;
                    if(service.needNotify){
                        service.showNotification();
                        service.sendUpdateBroadcast();
                    }
                    QueryService.stationIndex++;
                    service.requestTickets();
                }
                return;
       }
    }
}
