/*
 * Opens the handling screen for a tapped work ticket. The row's identifiers are bundled into an
 * Intent. The ticket's process state picks which WorkTicketOneActivity step screen receives it.
 * The Intent is started only if the activity's isIntentAvailable check passes.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket.OpreateTodoListAdapter;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket.bean.TodoOrDoneListBean;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.TimeFormatUtils;

import java.util.List;

class WorkTicketOneListItemClickListener implements OpreateTodoListAdapter.OnItemClickListener {

    private final WorkTicketOneListActivity activity;

    WorkTicketOneListItemClickListener(WorkTicketOneListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(List<?> t, View v, int p) {
        // Only rows shown in the to-do mode, where reqType is 1, open a screen; in done mode a tap
        // does nothing. TimeFormatUtils.isAllowClick must also return true.
        if (TimeFormatUtils.isAllowClick() && activity.reqType == 1) {
            TodoOrDoneListBean.TodoOrDoneList todoList = (TodoOrDoneListBean.TodoOrDoneList) t.get(p);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The same bundle goes to whichever class the switch picks, so every target screen
            // receives these same keys.
            bundle.putString("taskId", todoList.getTaskId());
            bundle.putString("businessKey", todoList.getBusinessKey());
            bundle.putString("code", todoList.getCode());
            bundle.putString("stationName", todoList.getsName());
            bundle.putString("sId", todoList.getsId());
            bundle.putString("procInSd", todoList.getProcInSd());
            intent.putExtras(bundle);
            // Each process state maps to one step screen. A state that is not listed leaves the
            // Intent without a target class, and the availability check below decides the outcome.
            switch (todoList.getProcInsState()) {
                case "signPersonExamine"://签发人审查
                    intent.setClass(activity, WorkTicketOneActivity3.class);
                    break;
                case "ticketReceivingConfirm"://工作票接收确认
                    intent.setClass(activity, WorkTicketOneActivity4.class);
                    break;
                case "replenishSafeItem"://补充安全措施
                    intent.setClass(activity, WorkTicketOneActivity5.class);
                    break;
                case "watchResponsiblePersonExamine":
                    intent.setClass(activity, WorkTicketOneActivity6.class);
                    break;
                case "leadManApproval"://领导人许可
                    intent.setClass(activity, WorkTicketOneActivity7.class);
                    break;
                case "examineCountersign"://审查会签
                    // The countersign step splits by assignee role: chargeMan goes to step 8,
                    // permitMan to step 9, and any other role sets no class.
                    if ("chargeMan".equals(todoList.getAssigneeRole())) {
                        intent.setClass(activity, WorkTicketOneActivity8.class);
                    } else if ("permitMan".equals(todoList.getAssigneeRole())) {
                        intent.setClass(activity, WorkTicketOneActivity9.class);
                    }
                    break;
                case "classStaffConfirm"://班组人员确认
                    intent.setClass(activity, WorkTicketOneActivity10.class);
                    break;
                case "delayAndChangeExamine"://延期/变更审查
                    intent.setClass(activity, WorkTicketOneActivity11.class);
                    break;
                case "delayChargeConfirm":
                    intent.setClass(activity, WorkTicketOneActivity12.class);
                    break;
                case "signPersonConfirm"://签发人确认
                    intent.setClass(activity, WorkTicketOneActivity13.class);
                    break;
                case "permitPersonSign"://许可人签字
                    intent.setClass(activity, WorkTicketOneActivity14.class);
                    break;
                case "endChargeConfirm"://结束负责人确认
                    intent.setClass(activity, WorkTicketOneActivity15.class);
                    break;
                case "chargeManConfirm":
                    intent.setClass(activity, WorkTicketOneActivity16.class);
                    break;
                case "endPermitPersonTicket":
                    intent.setClass(activity, WorkTicketOneActivity17.class);
                    break;
            }
            // If the check fails, a fixed error toast is shown and no screen is started.
            boolean flag = activity.isIntentAvailable(intent);
            if (flag) {
                activity.startActivity(intent);
            } else {
                activity.showShortToast("操作异常");
            }
        }
    }
}
