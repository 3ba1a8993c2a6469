/*
 * Reacts to the result of a commit request for WorkTicketTwoActivity5. On failure it clears the
 * loading state and toasts the server's detail text; on success it passes the commit_data_ok
 * string to delayFinish.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

class Activity5CommitCallBack extends BaseCallBack {

    final WorkTicketTwoActivity5 activity;

    Activity5CommitCallBack(WorkTicketTwoActivity5 activity) {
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
