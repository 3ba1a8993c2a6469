/*
 * Handles the reply to the save request for WorkTicketOneActivity16: the loading indicator is
 * hidden either way, a failure toasts the server message and leaves the screen open, and a success
 * toasts the saved notice and closes the activity at once.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

class Activity16SaveCallBack extends BaseCallBack {
    final WorkTicketOneActivity16 activity;

    Activity16SaveCallBack(WorkTicketOneActivity16 activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(String code, String message) {
        activity.dismissLoadingDelay();
        activity.showShortToast(message);
    }

    @Override
    protected void onSuccess(String responseBody) {
        activity.dismissLoadingDelay();
        activity.showShortToast(activity.getString(R.string.save_data_ok));
        activity.finish();
    }
}
