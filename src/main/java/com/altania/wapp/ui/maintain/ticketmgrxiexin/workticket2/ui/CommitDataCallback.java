/*
 * Handles the commit reply: success passes the commit message to delayFinish instead of closing at
 * once, while failure dismisses loading and shows the server message, leaving the screen open.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

class CommitDataCallback extends BaseCallBack {
    final WorkTicketTwoActivity4 activity;

    CommitDataCallback(WorkTicketTwoActivity4 activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String json) {
        activity.delayFinish(activity.getResources().getString(R.string.commit_data_ok));
    }

    @Override
    protected void onFailure(String failCode, String message) {
        activity.dismissLoadingDelay();
        activity.showShortToast(message);
    }
}
