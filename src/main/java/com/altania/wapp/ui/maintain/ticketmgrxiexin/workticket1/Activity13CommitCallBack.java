/*
 * Handles the reply to WorkTicketOneActivity13's commit request: a failure dismisses the loading
 * indicator and toasts the error code, while a success only passes the commit message to
 * delayFinish.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

/**
 * 提交回调
 */
class Activity13CommitCallBack extends BaseCallBack
{
    final WorkTicketOneActivity13 activity;

    Activity13CommitCallBack(WorkTicketOneActivity13 activity)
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
        activity.delayFinish(activity.getString(R.string.commit_data_ok));
    }
}
