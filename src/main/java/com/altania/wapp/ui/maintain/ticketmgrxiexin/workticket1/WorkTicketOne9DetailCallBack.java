/*
 * Loads the ticket detail for WorkTicketOneActivity9. The reply JSON is parsed into a
 * WorkTicketOne and stored on the activity, then initDataView fills the screen from it; a failure
 * only shows the message.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.GsonUtil;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1.bean.WorkTicketOne;

class WorkTicketOne9DetailCallBack extends BaseCallBack {

    private final WorkTicketOneActivity9 activity;

    WorkTicketOne9DetailCallBack(WorkTicketOneActivity9 activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(String lan, String message) {
        activity.showShortToast(message);
    }

    @Override
    protected void onSuccess(String response) {
        activity.mWorkTicketOne = GsonUtil.gsonToBean(response, WorkTicketOne.class);
        // Called unconditionally right after the assignment, so it always reads the freshly parsed
        // value, whatever gsonToBean returned.
        activity.initDataView();
    }
}
