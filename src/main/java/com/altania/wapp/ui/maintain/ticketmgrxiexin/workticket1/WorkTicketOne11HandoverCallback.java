/*
 * Handles the handover request result for WorkTicketOneActivity11. A failure hides the loading
 * indicator and toasts errMsg. A success hands the handover-done text to delayFinish.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

/**
 * @Description: 交班返回
 */
class WorkTicketOne11HandoverCallback extends BaseCallBack {
    WorkTicketOneActivity11 activity;

    WorkTicketOne11HandoverCallback(final WorkTicketOneActivity11 activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onFailure(String resMsg, String errMsg) {
        activity.dismissLoadingDelay();
        activity.showShortToast(errMsg);
    }

    @Override
    protected void onSuccess(String result) {
        // This path makes no dismissLoadingDelay call, unlike onFailure.
        activity.delayFinish(activity.getString(R.string.handover_data_ok));
    }
}
