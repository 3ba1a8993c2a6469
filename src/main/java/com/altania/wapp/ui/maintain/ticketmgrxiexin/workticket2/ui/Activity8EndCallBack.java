/*
 * Reacts to the end-request result for WorkTicketTwoActivity8. Failure clears loading and shows
 * failureDetails, while success hands the end_data_ok string to delayFinish and takes no other
 * step.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

class Activity8EndCallBack extends BaseCallBack {

    final WorkTicketTwoActivity8 activity;

    Activity8EndCallBack(WorkTicketTwoActivity8 activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(String failureCode, String failureDetails) {
        activity.dismissLoadingDelay();
        activity.showShortToast(failureDetails);
    }

    @Override
    protected void onSuccess(String requestResult) {
        activity.delayFinish(activity.getResources().getString(R.string.end_data_ok));
    }
}
