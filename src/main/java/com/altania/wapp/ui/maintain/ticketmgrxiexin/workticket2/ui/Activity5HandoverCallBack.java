/*
 * Reacts to the result of a handover request for WorkTicketTwoActivity5. Failures dismiss loading
 * and toast failureDetails, while success calls delayFinish with handover_data_ok as its only
 * step.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

class Activity5HandoverCallBack extends BaseCallBack {

    final WorkTicketTwoActivity5 activity;

    Activity5HandoverCallBack(WorkTicketTwoActivity5 activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(String failureCode, String failureDetails) {
        activity.dismissLoadingDelay();
        // failureCode is not shown to the user; only failureDetails is.
        activity.showShortToast(failureDetails);
    }

    @Override
    protected void onSuccess(String requestResult) {
        activity.delayFinish(activity.getResources().getString(R.string.handover_data_ok));
    }
}
