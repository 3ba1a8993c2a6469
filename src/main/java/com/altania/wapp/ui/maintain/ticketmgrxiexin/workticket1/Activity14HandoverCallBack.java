/*
 * Handles the reply to WorkTicketOneActivity14's handover request: a failure dismisses the loading
 * indicator and toasts the error code, while a success only passes the handover message to
 * delayFinish.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

/**
 * 交接回调
 */
class Activity14HandoverCallBack extends BaseCallBack
{
    final WorkTicketOneActivity14 activity;

    Activity14HandoverCallBack(WorkTicketOneActivity14 activity)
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
        activity.delayFinish(activity.getString(R.string.handover_data_ok));
    }
}
