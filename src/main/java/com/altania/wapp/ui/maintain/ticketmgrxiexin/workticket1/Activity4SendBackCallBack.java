/*
 * Handles the reply to the send-back request: a failure hides the loading indicator and toasts the
 * server message, while a success leaves the indicator alone and passes the send-back notice to
 * the activity's delayFinish.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

class Activity4SendBackCallBack extends BaseCallBack {
    final WorkTicketOneActivity4 activity;

    Activity4SendBackCallBack(WorkTicketOneActivity4 activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(String code, String message) {
        activity.dismissLoadingDelay();
        activity.showShortToast(message);
    }

    @Override
    protected void onSuccess(String responseBody) {
        activity.delayFinish(activity.getString(R.string.sendback_data_ok));
    }
}
