/*
 * Receives the ticket detail load for WorkTicketOneActivity11 and hides the loading indicator in
 * both outcomes. On success it parses the body into a WorkTicketOne on the activity and then
 * refreshes its views through initDataView.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.GsonUtil;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1.bean.WorkTicketOne;

/**
 * @Description: 加载回调
 */
class WorkTicketOne11LoadCallback extends BaseCallBack {
    WorkTicketOneActivity11 activity;

    WorkTicketOne11LoadCallback(final WorkTicketOneActivity11 activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onFailure(String resMsg, String errMsg) {
        activity.dismissLoadingDelay();
        activity.showShortToast(errMsg);
    }

    @Override
    protected void onSuccess(String result) {
        activity.dismissLoadingDelay();
        // The parsed bean is stored exactly as gsonToBean returns it, and the store happens before
        // initDataView is called.
        activity.mWorkTicketOne = GsonUtil.gsonToBean(result, WorkTicketOne.class);
        activity.initDataView();
    }
}
