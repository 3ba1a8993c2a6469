/*
 * Handles the reply to the commit request: a failure hides the loading indicator and toasts the
 * server message, while a success leaves the indicator alone and passes the commit notice to the
 * activity's delayFinish.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

class Activity3CommitCallBack extends BaseCallBack {
    final WorkTicketOneActivity3 activity;

    Activity3CommitCallBack(WorkTicketOneActivity3 activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(String code, String message) {
        activity.dismissLoadingDelay();
        activity.showShortToast(message);
    }

    @Override
    protected void onSuccess(String responseBody) {
        activity.delayFinish(activity.getString(R.string.commit_data_ok));
    }
}
