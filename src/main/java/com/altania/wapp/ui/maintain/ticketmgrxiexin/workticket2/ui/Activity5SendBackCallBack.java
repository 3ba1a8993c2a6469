/*
 * Reacts to the result of a send-back request for WorkTicketTwoActivity5. It shows failureDetails
 * in a toast on failure and hands the sendback_data_ok string to delayFinish on success.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

class Activity5SendBackCallBack extends BaseCallBack {

    final WorkTicketTwoActivity5 activity;

    Activity5SendBackCallBack(WorkTicketTwoActivity5 activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(String failureCode, String failureDetails) {
        activity.dismissLoadingDelay();
        activity.showShortToast(failureDetails);
    }

    @Override
    protected void onSuccess(String requestResult) {
        // Unlike onFailure, this path makes no dismissLoadingDelay call of its own.
        activity.delayFinish(activity.getString(R.string.sendback_data_ok));
    }
}
