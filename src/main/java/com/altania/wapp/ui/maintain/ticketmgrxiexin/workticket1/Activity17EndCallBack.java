/*
 * Handles the reply to the end request: a failure hides the loading indicator and toasts the
 * server message, while a success leaves the indicator alone and passes the end notice to the
 * activity's delayFinish.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

class Activity17EndCallBack extends BaseCallBack {
    final WorkTicketOneActivity17 activity;

    Activity17EndCallBack(WorkTicketOneActivity17 activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(String code, String message) {
        activity.dismissLoadingDelay();
        activity.showShortToast(message);
    }

    @Override
    protected void onSuccess(String responseBody) {
        activity.delayFinish(activity.getString(R.string.end_data_ok));
    }
}
