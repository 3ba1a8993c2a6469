/*
 * Handles the reply to a handover request from WorkTicketOneActivity10. A failure dismisses
 * loading and shows the message, leaving the screen open.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

class WorkTicketOne10HandoverCallBack extends BaseCallBack {

    private final WorkTicketOneActivity10 activity;

    WorkTicketOne10HandoverCallBack(WorkTicketOneActivity10 activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(String lan, String message) {
        activity.dismissLoadingDelay();
        activity.showShortToast(message);
    }

    @Override
    protected void onSuccess(String response) {
        // Success does not dismiss loading here; it only calls delayFinish with the handover
        // confirmation text.
        activity.delayFinish(activity.getString(R.string.handover_data_ok));
    }
}
