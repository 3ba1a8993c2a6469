/*
 * Handles the reply to a commit request from WorkTicketOneActivity9. A failure dismisses loading
 * and shows the message, leaving the screen open.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

class WorkTicketOne9CommitCallBack extends BaseCallBack {

    private final WorkTicketOneActivity9 activity;

    WorkTicketOne9CommitCallBack(WorkTicketOneActivity9 activity) {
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
