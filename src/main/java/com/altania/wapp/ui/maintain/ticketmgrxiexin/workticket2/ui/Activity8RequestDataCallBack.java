/*
 * Decodes the ticket response into a WorkTicketTwoEntity kept in WorkTicketTwoActivity8's
 * twoEntity field, then runs setData(). It then refreshes adapter with the safety-step list and
 * dangerousAdapter with the dangerous points. Failures clear loading, toast failureDetails and log
 * the code with the details under the activity's name.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import android.util.Log;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.GsonUtil;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.entity.WorkTicketTwoEntity;

import java.util.List;

class Activity8RequestDataCallBack extends BaseCallBack {

    final WorkTicketTwoActivity8 activity;

    Activity8RequestDataCallBack(WorkTicketTwoActivity8 activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(String failureCode, String failureDetails) {
        activity.dismissLoadingDelay();
        activity.showShortToast(failureDetails);
        Log.i("WorkTicketTwoActivity8", "requestData onFailure: " + failureCode + "---->" + failureDetails);
    }

    @Override
    protected void onSuccess(String requestResult) {
        activity.dismissLoadingDelay();
        // Stored before setData() is called; every read below goes through this field.
        activity.twoEntity = GsonUtil
            .gsonToBean(requestResult, WorkTicketTwoEntity.class);

        activity.setData();


        // When parsing yields null, both lists are null and are still handed to the adapters.
        List pmsWtsafeStepTList =
            activity.twoEntity == null ? null : activity.twoEntity.getPmsWtsafeStepTList();

        List points =
            activity.twoEntity == null ? null : activity.twoEntity.getDangerousPoint();
        activity.adapter.notifyUI(pmsWtsafeStepTList);
        activity.dangerousAdapter.setData(points);
        Log.i("WorkTicketTwoActivity8", "requestData onSuccess: " + requestResult);

    }
}
