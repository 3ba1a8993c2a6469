/*
 * Handles the reply to WorkTicketOneActivity15's commit request: a failure dismisses the loading
 * indicator and toasts the error code, while a success ignores the body and passes the commit
 * message to delayFinish.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

/**
 * 提交回调
 */
class Activity15CommitCallBack extends BaseCallBack
{
    final WorkTicketOneActivity15 activity;

    Activity15CommitCallBack(WorkTicketOneActivity15 activity)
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
    protected void onSuccess(String body)
    {
        activity.delayFinish(activity.getString(R.string.commit_data_ok));
    }
}
