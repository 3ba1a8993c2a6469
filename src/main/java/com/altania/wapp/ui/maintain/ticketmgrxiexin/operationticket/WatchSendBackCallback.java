/*
 * Handles the reply to sending a watch-stage ticket back. On failure it hides the loading
 * indicator and toasts the server's message, and the screen stays open. On success it closes
 * through delayFinish with the send-back text.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

class WatchSendBackCallback extends BaseCallBack {
    final OpreationTicketWatchActivity activity;

    WatchSendBackCallback(OpreationTicketWatchActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(String errorId, String errorMsg) {
        activity.dismissLoadingDelay();
        activity.showShortToast(errorMsg);
    }

    @Override
    protected void onSuccess(String result) {
        activity.delayFinish(activity.getString(R.string.sendback_data_ok));
    }
}
