/*
 * Reports the result of a ticket commit request to WorkTicketOneActivity12. A failure hides the
 * loading indicator and toasts errMsg. A success passes the commit-succeeded text to delayFinish.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

/**
 * @Description: 提交回调
 */
class WorkTicketOne12CommitCallback extends BaseCallBack {
    WorkTicketOneActivity12 activity;

    WorkTicketOne12CommitCallback(final WorkTicketOneActivity12 activity) {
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
        // Unlike onFailure, this path makes no dismissLoadingDelay call of its own.
        activity.delayFinish(activity.getString(R.string.commit_data_ok));
    }
}
