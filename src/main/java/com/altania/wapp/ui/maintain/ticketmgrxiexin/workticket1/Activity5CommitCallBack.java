/*
 * Receives the commit reply for WorkTicketOneActivity5: a failure dismisses the loading indicator,
 * shows the message and keeps the screen open.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

class Activity5CommitCallBack extends BaseCallBack {

    private final WorkTicketOneActivity5 activity;

    Activity5CommitCallBack(WorkTicketOneActivity5 activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(String errorState, String msg) {
        activity.dismissLoadingDelay();
        activity.showShortToast(msg);
    }

    @Override
    protected void onSuccess(String resultInfo) {
        // The success path never calls dismissLoadingDelay itself; it only passes the
        // commit_data_ok text to delayFinish.
        activity.delayFinish(activity.getString(R.string.commit_data_ok));
    }
}
