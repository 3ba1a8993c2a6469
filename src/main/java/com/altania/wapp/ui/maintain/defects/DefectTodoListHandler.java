/*
 * Fills the defect to-do list from server replies that arrive as what 601 messages.
 * DefectTodoListRefreshHandler sets refreshState before each request, and that value decides
 * whether a reply replaces or extends itemEntityList. Each reply item is copied into an
 * ItemEntity.
 */
package com.altania.wapp.ui.maintain.defects;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoObj;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoRet;

class DefectTodoListHandler extends Handler {
    final DefectTodoList list;

    DefectTodoListHandler(DefectTodoList list) {
        super();
        this.list = list;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 601:
                // The loading indicator is dismissed before parsing, so it goes away whatever the
                // reply holds.
                this.list.dismissLoadingDelay();
                // refreshState 0 is a pull-down reload, so old rows are dropped; 1 keeps them and
                // appends. Example: 3 rows on page 1 followed by a load-more that returns 2 gives
                // 5.
                if (this.list.refreshState == 0) {
                    this.list.itemEntityList.clear();
                    this.list.adapter.setData(this.list.itemEntityList);
                }

                if (msg.obj instanceof Elec2TypeTicketTodoRet) {
                    Elec2TypeTicketTodoRet todoRet = (Elec2TypeTicketTodoRet) msg.obj;
                    // On a non-OK result or a null list no rows are added; a reload has already
                    // handed the cleared itemEntityList to the adapter.
                    if (todoRet.getmServerRet().equals(ServerRet.OK) && todoRet.getmListTicketTodoRet() != null) {
                        int size = todoRet.getmListTicketTodoRet().size();
                        int index;
                        for (index = 0; index < size; ++index) {
                            DefectTodoList.ItemEntity entity = this.list.new ItemEntity();
                            Elec2TypeTicketTodoObj todoObj = (Elec2TypeTicketTodoObj) todoRet.getmListTicketTodoRet().get(index);
                            entity.setStationName(todoObj.getmSname());
                            entity.setTime(todoObj.getmTaskStartTime());
                            entity.setDefectDesc(todoObj.getmTaskContent());
                            entity.setDefectState(todoObj.getmTaskDefKey());
                            entity.setBusinessKey(todoObj.getmBusinessKey());
                            this.list.itemEntityList.add(entity);
                        }

                        this.list.adapter.setData(this.list.itemEntityList);
                    }
                }
                break;

            default:
                break;
        }
    }
}
