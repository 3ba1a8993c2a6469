/*
 * Handles the reply to handing over a watch-stage ticket. On failure it hides the loading
 * indicator and toasts the server's message, so the user stays. On success it closes through
 * delayFinish with the handover text.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

class WatchHandoverCallback extends BaseCallBack {
    final OpreationTicketWatchActivity activity;

    WatchHandoverCallback(OpreationTicketWatchActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(String errorId, String errorMsg) {
        activity.dismissLoadingDelay();
        activity.showShortToast(errorMsg);
    }

    @Override
    protected void onSuccess(String result) {
        activity.delayFinish(activity.getString(R.string.handover_data_ok));
    }
}
