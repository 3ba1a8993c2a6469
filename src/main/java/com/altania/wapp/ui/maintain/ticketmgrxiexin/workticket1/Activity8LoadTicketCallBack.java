/*
 * Receives the ticket-load reply for WorkTicketOneActivity8. Both outcomes first dismiss the
 * loading indicator; a failure then shows the message as a toast, while a success parses the JSON
 * into mWorkTicketOne and rebuilds the view.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.GsonUtil;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1.bean.WorkTicketOne;

class Activity8LoadTicketCallBack extends BaseCallBack {

    private final WorkTicketOneActivity8 activity;

    Activity8LoadTicketCallBack(WorkTicketOneActivity8 activity) {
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
        // mWorkTicketOne is replaced before initDataView is called, so the ticket is already in
        // place when the view is built.
        activity.mWorkTicketOne = GsonUtil.gsonToBean(resultInfo, WorkTicketOne.class);
        activity.initDataView();
    }
}
