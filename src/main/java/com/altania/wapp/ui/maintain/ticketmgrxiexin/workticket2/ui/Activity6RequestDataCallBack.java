/*
 * Turns the server's ticket response into a WorkTicketTwoEntity and pushes it into the
 * WorkTicketTwoActivity6 screen. The entity is stored on the activity and setData() runs. Then the
 * safety-step list goes to adapter and the dangerous-point list goes to dangerousAdapter. Failures
 * only clear loading, toast and log.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import android.util.Log;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.GsonUtil;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.entity.WorkTicketTwoEntity;

import java.util.List;

class Activity6RequestDataCallBack extends BaseCallBack {

    final WorkTicketTwoActivity6 activity;

    Activity6RequestDataCallBack(WorkTicketTwoActivity6 activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(String failureCode, String failureDetails) {
        activity.dismissLoadingDelay();
        activity.showShortToast(failureDetails);
        Log.i("WorkTicketTwoActivity6", "requestData onFailure: " + failureCode + "---->" + failureDetails);
    }

    @Override
    protected void onSuccess(String requestResult) {
        activity.dismissLoadingDelay();
        // The entity is stored on the activity before setData() runs. The lines below read it back
        // from that same field.
        activity.twoEntity = GsonUtil
            .gsonToBean(requestResult, WorkTicketTwoEntity.class);

        activity.setData();


        // A null entity gives null lists, and these are passed to both adapters unchanged.
        List pmsWtsafeStepTList =
            activity.twoEntity == null ? null : activity.twoEntity.getPmsWtsafeStepTList();
        activity.adapter.notifyUI(pmsWtsafeStepTList);



        List points =
            activity.twoEntity == null ? null : activity.twoEntity.getDangerousPoint();
        activity.dangerousAdapter.setData(points);
        Log.i("WorkTicketTwoActivity6", "requestData onSuccess: " + requestResult);

    }
}
