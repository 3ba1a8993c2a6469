/*
 * Handles the reply to WorkTicketOneActivity15's detail request. Both outcomes dismiss the loading
 * indicator first; a failure toasts the error code.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.GsonUtil;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1.bean.WorkTicketOne;

/**
 * 获取详细信息回调
 */
class Activity15DetailCallBack extends BaseCallBack
{
    final WorkTicketOneActivity15 activity;

    Activity15DetailCallBack(WorkTicketOneActivity15 activity)
    {
        this.activity = activity;
    }

    @Override
    protected void onFailure(String msg, String errorCode)
    {
        activity.dismissLoadingDelay();
        activity.showShortToast(errorCode);
    }

    @Override
    protected void onSuccess(String response)
    {
        activity.dismissLoadingDelay();
        // The parsed WorkTicketOne must be stored before initDataView runs, because that method
        // follows straight after.
        activity.mWorkTicketOne = GsonUtil.gsonToBean(response, WorkTicketOne.class);
        activity.initDataView();
    }
}
