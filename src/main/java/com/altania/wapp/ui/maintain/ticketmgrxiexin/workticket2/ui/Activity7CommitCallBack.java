/*
 * Reacts to a commit result for WorkTicketTwoActivity7. Failure dismisses loading and shows
 * failureDetails as a toast, while success only calls delayFinish with the commit_data_ok text.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

class Activity7CommitCallBack extends BaseCallBack {

    final WorkTicketTwoActivity7 activity;

    Activity7CommitCallBack(WorkTicketTwoActivity7 activity) {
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
