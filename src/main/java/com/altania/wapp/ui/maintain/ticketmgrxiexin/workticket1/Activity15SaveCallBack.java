/*
 * Handles the reply to WorkTicketOneActivity15's save request. Both outcomes dismiss the loading
 * indicator first; a failure toasts the error code and keeps the screen open, while a success
 * shows the saved message and finishes the activity.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

/**
 * 保存回调
 */
class Activity15SaveCallBack extends BaseCallBack
{
    final WorkTicketOneActivity15 activity;

    Activity15SaveCallBack(WorkTicketOneActivity15 activity)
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
        activity.showShortToast(activity.getString(R.string.save_data_ok));
        activity.finish();
    }
}
