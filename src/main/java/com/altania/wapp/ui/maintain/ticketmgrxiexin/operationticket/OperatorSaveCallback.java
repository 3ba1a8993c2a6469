/*
 * Handles the reply to saving an operator ticket. On failure it hides the loading indicator and
 * toasts the server's message, and the screen stays open. On success it closes through delayFinish
 * with the save text.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.base.RefreshType;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

class OperatorSaveCallback extends BaseCallBack {
    final OpreationTicketOperatorActivity activity;

    OperatorSaveCallback(OpreationTicketOperatorActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(String errorId, String errorMsg) {
        activity.dismissLoadingDelay();
        activity.showShortToast(errorMsg);
    }

    @Override
    protected void onSuccess(String result) {
        // Save is the only operator action here that also passes a refresh value,
        // RefreshType.ITEM_UNCHANGED.
        activity.delayFinish(activity.getString(R.string.save_data_ok), RefreshType.ITEM_UNCHANGED.getValue());
    }
}
