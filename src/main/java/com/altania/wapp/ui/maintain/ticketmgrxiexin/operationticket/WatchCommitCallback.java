/*
 * Handles the reply to committing a watch-stage ticket. On failure it hides the loading indicator
 * and toasts the server's message, leaving the screen open. On success it closes through
 * delayFinish with the commit text.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

class WatchCommitCallback extends BaseCallBack {
    final OpreationTicketWatchActivity activity;

    WatchCommitCallback(OpreationTicketWatchActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(String errorId, String errorMsg) {
        activity.dismissLoadingDelay();
        activity.showShortToast(errorMsg);
    }

    @Override
    protected void onSuccess(String result) {
        activity.delayFinish(activity.getString(R.string.commit_data_ok));
    }
}
