/*
 * Reacts to a commit result for WorkTicketTwoActivity6. Failure clears the loading state and
 * toasts failureDetails. Success passes the commit_data_ok string to delayFinish without
 * dismissing loading itself.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

class Activity6CommitCallBack extends BaseCallBack {

    final WorkTicketTwoActivity6 activity;

    Activity6CommitCallBack(WorkTicketTwoActivity6 activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(String failureCode, String failureDetails) {
        activity.dismissLoadingDelay();
        activity.showShortToast(failureDetails);
    }

    @Override
    protected void onSuccess(String requestResult) {
        activity.delayFinish(activity.getResources().getString(R.string.commit_data_ok));
    }
}
