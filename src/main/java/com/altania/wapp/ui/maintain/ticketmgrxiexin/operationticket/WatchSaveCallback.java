/*
 * Handles the reply to saving a watch-stage ticket. On failure it hides the loading indicator and
 * toasts the server's message, and the screen stays open. On success it closes through delayFinish
 * with the save text and the value of RefreshType.ITEM_UNCHANGED.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.base.RefreshType;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

class WatchSaveCallback extends BaseCallBack {
    final OpreationTicketWatchActivity activity;

    WatchSaveCallback(OpreationTicketWatchActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(String errorId, String errorMsg) {
        activity.dismissLoadingDelay();
        activity.showShortToast(errorMsg);
    }

    @Override
    protected void onSuccess(String result) {
        activity.delayFinish(activity.getString(R.string.save_data_ok), RefreshType.ITEM_UNCHANGED.getValue());
    }
}
