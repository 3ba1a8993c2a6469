/*
 * Handles the reply to WorkTicketOneActivity13's save request. Both outcomes dismiss the loading
 * indicator first; a failure shows the error code as a toast and leaves the screen open, while a
 * success shows the saved message and finishes the activity.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

/**
 * 保存回调
 */
class Activity13SaveCallBack extends BaseCallBack
{
    final WorkTicketOneActivity13 activity;

    Activity13SaveCallBack(WorkTicketOneActivity13 activity)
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
