/*
 * Handles the reply to the ticket load request for WorkTicketOneActivity4: either outcome hides
 * the loading indicator first, a failure shows the server message as a short toast, and a success
 * parses the body into the activity's ticket and then builds its data views.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.GsonUtil;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1.bean.WorkTicketOne;

class Activity4LoadCallBack extends BaseCallBack {
    final WorkTicketOneActivity4 activity;

    Activity4LoadCallBack(WorkTicketOneActivity4 activity) {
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
        // Assigned before initDataView is called, so anything that method reads from
        // mWorkTicketOne is the newly parsed ticket.
        activity.mWorkTicketOne = GsonUtil.gsonToBean(responseBody,
                WorkTicketOne.class);
        activity.initDataView();
    }
}
