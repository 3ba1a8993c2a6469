/*
 * Reacts to a handover result for WorkTicketTwoActivity6. On failure it clears loading and toasts
 * failureDetails; on success it resolves handover_data_ok from resources and hands it to
 * delayFinish.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

class Activity6HandoverCallBack extends BaseCallBack {

    final WorkTicketTwoActivity6 activity;

    Activity6HandoverCallBack(WorkTicketTwoActivity6 activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(String failureCode, String failureDetails) {
        activity.dismissLoadingDelay();
        activity.showShortToast(failureDetails);
    }

    @Override
    protected void onSuccess(String requestResult) {
        activity.delayFinish(activity.getResources().getString(R.string.handover_data_ok));
    }
}
