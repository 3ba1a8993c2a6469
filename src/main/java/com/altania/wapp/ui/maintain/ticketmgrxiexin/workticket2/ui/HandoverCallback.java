/*
 * Handles the handover reply: success passes the handover message to delayFinish; failure
 * dismisses loading and shows the server message, leaving the screen open.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

class HandoverCallback extends BaseCallBack {
    final WorkTicketTwoActivity4 activity;

    HandoverCallback(WorkTicketTwoActivity4 activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String json) {
        // Unlike SaveDataCallback, success does not dismiss loading here directly; delayFinish
        // receives only the message.
        activity.delayFinish(activity.getResources().getString(R.string.handover_data_ok));
    }

    @Override
    protected void onFailure(String failCode, String message) {
        activity.dismissLoadingDelay();
        activity.showShortToast(message);
    }
}
