/*
 * Receives the ticket-load reply for WorkTicketOneActivity10. Both outcomes first dismiss the
 * loading indicator; a failure then shows the message as a toast, while a success parses the JSON
 * into mWorkTicketOne and rebuilds the view.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.GsonUtil;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1.bean.WorkTicketOne;

class Activity10LoadTicketCallBack extends BaseCallBack {

    private final WorkTicketOneActivity10 activity;

    Activity10LoadTicketCallBack(WorkTicketOneActivity10 activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(String errorState, String msg) {
        activity.dismissLoadingDelay();
        activity.showShortToast(msg);
    }

    @Override
    protected void onSuccess(String resultInfo) {
        activity.dismissLoadingDelay();
        // The field is assigned before initDataView is called, so the rebuild uses the ticket that
        // just arrived.
        activity.mWorkTicketOne = GsonUtil.gsonToBean(resultInfo, WorkTicketOne.class);
        activity.initDataView();
    }
}
