/*
 * Handles the send-back reply the same way as commit: success passes the sent-back message to
 * delayFinish, and failure dismisses loading and shows the server message without leaving.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

class SendBackCallback extends BaseCallBack {
    final WorkTicketTwoActivity4 activity;

    SendBackCallback(WorkTicketTwoActivity4 activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String json) {
        activity.delayFinish(activity.getString(R.string.sendback_data_ok));
    }

    @Override
    protected void onFailure(String failCode, String message) {
        activity.dismissLoadingDelay();
        activity.showShortToast(message);
    }
}
