/*
 * Handles the reply to a commit request from WorkTicketOneActivity8. A failure dismisses loading
 * and shows the message, leaving the screen open.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

class WorkTicketOne8CommitCallBack extends BaseCallBack {

    private final WorkTicketOneActivity8 activity;

    WorkTicketOne8CommitCallBack(WorkTicketOneActivity8 activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(String lan, String message) {
        activity.dismissLoadingDelay();
        activity.showShortToast(message);
    }

    @Override
    protected void onSuccess(String response) {
        // Success does not dismiss loading here; it only calls delayFinish with the commit
        // confirmation text.
        activity.delayFinish(activity.getString(R.string.commit_data_ok));
    }
}
