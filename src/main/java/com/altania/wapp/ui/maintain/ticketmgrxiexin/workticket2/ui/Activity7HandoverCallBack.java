/*
 * Reacts to a handover result for WorkTicketTwoActivity7. Failure clears loading, toasts
 * failureDetails and logs the code and details under the tag jd; success hands handover_data_ok to
 * delayFinish.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import android.util.Log;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

class Activity7HandoverCallBack extends BaseCallBack {

    final WorkTicketTwoActivity7 activity;

    Activity7HandoverCallBack(WorkTicketTwoActivity7 activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(String failureCode, String failureDetails) {
        activity.dismissLoadingDelay();
        activity.showShortToast(failureDetails);
        Log.i("jd", "onFailure: " + failureCode + "---->" + failureDetails);
    }

    @Override
    protected void onSuccess(String requestResult) {
        // Success makes no dismissLoadingDelay call of its own.
        activity.delayFinish(activity.getResources().getString(R.string.handover_data_ok));
    }
}
