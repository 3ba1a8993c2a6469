/*
 * Handles the reply to cancelling an operator ticket. On failure it toasts the server's error
 * message and then hides the loading indicator, so the screen stays open. On success it closes
 * through delayFinish with the cancellation text.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

class OperatorCancellationCallback extends BaseCallBack {
    final OpreationTicketOperatorActivity activity;

    OperatorCancellationCallback(OpreationTicketOperatorActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(String errorId, String errorMsg) {
        activity.showShortToast(errorMsg);
        activity.dismissLoadingDelay();
    }

    @Override
    protected void onSuccess(String result) {
        activity.delayFinish(activity.getString(R.string.cancellation_data_ok));
    }
}
