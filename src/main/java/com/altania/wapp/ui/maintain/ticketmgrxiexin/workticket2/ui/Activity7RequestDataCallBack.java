/*
 * Parses the ticket response into a WorkTicketTwoEntity, stores it on WorkTicketTwoActivity7 and
 * calls setData(). It then feeds the safety-step list to adapter and the dangerous-point list to
 * dangerousAdapter. On failure it clears loading, toasts the details and logs both the code and
 * the details.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import android.util.Log;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.GsonUtil;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.entity.WorkTicketTwoEntity;

import java.util.List;

class Activity7RequestDataCallBack extends BaseCallBack {

    final WorkTicketTwoActivity7 activity;

    Activity7RequestDataCallBack(WorkTicketTwoActivity7 activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(String failureCode, String failureDetails) {
        activity.dismissLoadingDelay();
        activity.showShortToast(failureDetails);
        Log.i("WorkTicketTwoActivity7", "requestData onFailure: " + failureCode + "---->" + failureDetails);
    }

    @Override
    protected void onSuccess(String requestResult) {
        activity.dismissLoadingDelay();
        // Assigned before setData() runs. The list lookups below read the entity back from this
        // field.
        activity.twoEntity = GsonUtil
            .gsonToBean(requestResult, WorkTicketTwoEntity.class);

        activity.setData();


        // Both lists are taken before either adapter is updated. A null entity makes both lists
        // null, and they are passed on unchanged.
        List pmsWtsafeStepTList =
            activity.twoEntity == null ? null : activity.twoEntity.getPmsWtsafeStepTList();

        List points =
            activity.twoEntity == null ? null : activity.twoEntity.getDangerousPoint();
        activity.adapter.notifyUI(pmsWtsafeStepTList);
        activity.dangerousAdapter.setData(points);
        Log.i("WorkTicketTwoActivity7", "requestData onSuccess: " + requestResult);

    }
}
