/*
 * Handles the reply to a save from WorkTicketTwoActivity6. Failure clears loading and toasts
 * failureDetails. Success clears loading, toasts save_data_ok and finishes the activity at once,
 * without the delayFinish call that the commit path uses.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

class Activity6SaveCallBack extends BaseCallBack {

    final WorkTicketTwoActivity6 activity;

    Activity6SaveCallBack(WorkTicketTwoActivity6 activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(String failureCode, String failureDetails) {
        activity.dismissLoadingDelay();
        activity.showShortToast(failureDetails);
    }

    @Override
    protected void onSuccess(String requestResult) {
        activity.dismissLoadingDelay();
        activity.showShortToast(activity.getResources().getString(R.string.save_data_ok));
        activity.finish();
    }
}
