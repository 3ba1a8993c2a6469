/*
 * Opens the detail screen for a clicked ticket in the to-do list. The clicked row's taskId,
 * businessKey, code, sId and station name go into a Bundle attached to one Intent. The row's
 * procInsState then picks which ticket activity that Intent starts, so every target screen
 * receives the same extras under the same keys.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket.bean.TodoOrDoneListBean;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.TimeFormatUtils;

import java.util.List;

class TodoItemClickListener implements OpreateTodoListAdapter.OnItemClickListener {
    final OpreateTicketTodoActivity activity;

    TodoItemClickListener(OpreateTicketTodoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(List<?> datas, View view, int position) {
        if (activity.reqType != 2 && TimeFormatUtils.isAllowClick()) {
            TodoOrDoneListBean.TodoOrDoneList data = (TodoOrDoneListBean.TodoOrDoneList) datas.get(position);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("taskId", data.getTaskId());
            bundle.putString("businessKey", data.getBusinessKey());
            bundle.putString("code",data.getCode());
            bundle.putString("sId",data.getsId());
            bundle.putString("stationName",data.getsName());
            intent.putExtras(bundle);

            // guardianExamine, watchResponsiblePersonExamine, ssoExamine and operatePersonEnd open
            // the guardian, watch, operator and finality activities. Any other state matches no
            // case, and nothing starts. A null state throws from the string switch.
            switch (data.getProcInsState()) {
                case "guardianExamine":
                    intent.setClass(activity, OpreationTicketGuardianActivity.class);
                    activity.startActivity(intent);
                    break;
                case "watchResponsiblePersonExamine":
                    intent.setClass(activity, OpreationTicketWatchActivity.class);
                    activity.startActivity(intent);
                    break;
                case "ssoExamine":
                    intent.setClass(activity, OpreationTicketOperatorActivity.class);
                    activity.startActivity(intent);
                    break;
                case "operatePersonEnd":
                    intent.setClass(activity, OpreationTicketFinalityActivity.class);
                    activity.startActivity(intent);
                    break;
            }
        }
    }
}
