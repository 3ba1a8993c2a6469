/*
 * Handles the reply to a handover request. A success ignores the body and calls delayFinish with
 * the handover-OK string; a failure ends loading and shows the message.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

class HandoverCallBack extends BaseCallBack {
    final OpreationTicketFinalityActivity activity;

    HandoverCallBack(OpreationTicketFinalityActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(String code, String msg) {
        activity.dismissLoadingDelay();
        activity.showShortToast(msg);
    }

    @Override
    protected void onSuccess(String datalist) {
        // Loading is not dismissed here, only in onFailure.
        activity.delayFinish(activity.getString(R.string.handover_data_ok));
    }
}
