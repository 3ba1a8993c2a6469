/*
 * Opens the detail screen for a tapped to-do work ticket. It ignores taps that
 * TimeFormatUtils.isAllowClick rejects and acts only on the undone list. It copies the ticket's
 * identifiers into a Bundle and picks the target activity from the ticket's process state.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket.OpreateTodoListAdapter;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket.bean.TodoOrDoneListBean;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.TimeFormatUtils;

import java.util.List;

class TodoItemClickListener implements OpreateTodoListAdapter.OnItemClickListener {
    final WorkTicketTwoActivity3 activity;

    TodoItemClickListener(WorkTicketTwoActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(List<?> mDate, View v, int position) {
        if (!TimeFormatUtils.isAllowClick()) {
            return;
        }
        if (activity.reqType == 1) {
            TodoOrDoneListBean.TodoOrDoneList bean = (TodoOrDoneListBean.TodoOrDoneList) mDate.get(position);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("taskId", bean.getTaskId());
            bundle.putString("businessKey", bean.getBusinessKey());
            bundle.putString("code", bean.getCode());
            bundle.putString("sId", bean.getsId());
            bundle.putString("stationName", bean.getsName());
            bundle.putString("procInSd", bean.getProcInSd());
            intent.putExtras(bundle);
            // Each process state maps to one screen, e.g. "signPersonExamine" opens
            // WorkTicketTwoActivity4; strings must match exactly, and a null state makes the
            // switch throw NullPointerException.
            switch (bean.getProcInsState()) {
                case "ondutyManVeritify": //运检值班人已验证
                    intent.setClass(activity, WorkTicketTwoActivity5.class);
                    break;
                case "signPersonExamine": //签发人审核
                    intent.setClass(activity, WorkTicketTwoActivity4.class);
                    break;
                case "PermitPersonExamine": //工作许可人审批
                    intent.setClass(activity, WorkTicketTwoActivity6.class);
                    break;
                case "endChargeConfirm": //终结:工作负责人确认
                    intent.setClass(activity, WorkTicketTwoActivity7.class);
                    break;
                case "endPermitPersonConfirm": //终结:工作许可人确认
                    intent.setClass(activity, WorkTicketTwoActivity8.class);
                    break;
                // An unmatched state has no target screen, so nothing is opened.
                default:
                    return;
            }

            activity.startActivity(intent);
        }
    }
}
