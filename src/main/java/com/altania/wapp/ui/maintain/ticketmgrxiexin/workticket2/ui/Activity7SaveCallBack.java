/*
 * Handles the reply to a save from WorkTicketTwoActivity7. Failure dismisses loading and toasts
 * failureDetails. Success dismisses loading, toasts save_data_ok and calls finish() directly
 * instead of delayFinish, so the screen closes right away.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

class Activity7SaveCallBack extends BaseCallBack {

    final WorkTicketTwoActivity7 activity;

    Activity7SaveCallBack(WorkTicketTwoActivity7 activity) {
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
