/*
 * Handles the server reply to a save request from WorkTicketOneActivity10. Both outcomes dismiss
 * the loading indicator. A failure shows the server's message and keeps the screen open. Success
 * shows the saved toast and closes the screen.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

class WorkTicketOne10SaveCallBack extends BaseCallBack {

    private final WorkTicketOneActivity10 activity;

    WorkTicketOne10SaveCallBack(WorkTicketOneActivity10 activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(String lan, String message) {
        activity.dismissLoadingDelay();
        activity.showShortToast(message);
    }

    @Override
    protected void onSuccess(String response) {
        activity.dismissLoadingDelay();
        activity.showShortToast(activity.getString(R.string.save_data_ok));
        activity.finish();
    }
}
