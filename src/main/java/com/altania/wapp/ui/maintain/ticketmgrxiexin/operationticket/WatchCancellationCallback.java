/*
 * Handles the reply to cancelling a watch-stage ticket. On failure it hides the loading indicator
 * and toasts the server's error message, so the screen stays open. On success it closes through
 * delayFinish with the cancellation text.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

class WatchCancellationCallback extends BaseCallBack {
    final OpreationTicketWatchActivity activity;

    WatchCancellationCallback(OpreationTicketWatchActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(String errorId, String errorMsg) {
        activity.dismissLoadingDelay();
        activity.showShortToast(errorMsg);
    }

    @Override
    protected void onSuccess(String result) {
        activity.delayFinish(activity.getString(R.string.cancellation_data_ok));
    }
}
