/*
 * Handles the reply for one work ticket's detail: parses it into ticketTwoEntity, fills the
 * screen, and gives the safety-step and dangerous-point lists to their adapters. Failure only
 * dismisses loading and shows the message.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import android.util.Log;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.GsonUtil;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.entity.WorkTicketTwoEntity;

import java.util.List;

class TicketDetailCallback extends BaseCallBack {
    final WorkTicketTwoActivity4 activity;

    TicketDetailCallback(WorkTicketTwoActivity4 activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String json) {
        activity.dismissLoadingDelay();
        // The parse result may be null; setData still runs, and both adapters then receive null
        // lists.
        activity.ticketTwoEntity = GsonUtil.gsonToBean(json, WorkTicketTwoEntity.class);
        activity.setData();
        List stepList = activity.ticketTwoEntity == null ? null : activity.ticketTwoEntity.getPmsWtsafeStepTList();
        activity.adapter.notifyUI(stepList);
        List dangerousPointList =
                activity.ticketTwoEntity == null ? null : activity.ticketTwoEntity.getDangerousPoint();
        activity.dangerousAdapter.setData(dangerousPointList);
        // The whole response is logged at info level after the UI has been updated.
        Log.i("WorkTicketTwoActivity4", "requestData onSuccess: " + json);
    }

    @Override
    protected void onFailure(String failCode, String message) {
        activity.dismissLoadingDelay();
        activity.showShortToast(message);
        Log.i("WorkTicketTwoActivity4", "requestData onFailure: " + failCode + "---->" + message);
    }
}
