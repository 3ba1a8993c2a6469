/*
 * Handles the reply to handing over an operator ticket. On failure it toasts the server's error
 * message and then hides the loading indicator, so the user stays on the screen. On success it
 * closes through delayFinish with the handover text and no refresh value.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

class OperatorHandoverCallback extends BaseCallBack {
    final OpreationTicketOperatorActivity activity;

    OperatorHandoverCallback(OpreationTicketOperatorActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(String errorId, String errorMsg) {
        activity.showShortToast(errorMsg);
        activity.dismissLoadingDelay();
    }

    @Override
    protected void onSuccess(String result) {
        activity.delayFinish(activity.getString(R.string.handover_data_ok));
    }
}
