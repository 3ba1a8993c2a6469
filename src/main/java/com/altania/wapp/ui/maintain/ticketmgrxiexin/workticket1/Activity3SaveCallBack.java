/*
 * Handles the reply to the save request for WorkTicketOneActivity3: the loading indicator is
 * hidden either way, a failure toasts the server message and leaves the screen open, and a success
 * toasts the saved notice and closes the activity.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

class Activity3SaveCallBack extends BaseCallBack {
    final WorkTicketOneActivity3 activity;

    Activity3SaveCallBack(WorkTicketOneActivity3 activity) {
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
