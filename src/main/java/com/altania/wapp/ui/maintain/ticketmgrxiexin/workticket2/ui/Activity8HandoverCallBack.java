/*
 * Reacts to a handover result for WorkTicketTwoActivity8. On failure it clears loading, toasts
 * failureDetails and logs the code plus details under the tag jd; on success it calls delayFinish
 * with handover_data_ok.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import android.util.Log;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

class Activity8HandoverCallBack extends BaseCallBack {

    final WorkTicketTwoActivity8 activity;

    Activity8HandoverCallBack(WorkTicketTwoActivity8 activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(String failureCode, String failureDetails) {
        activity.dismissLoadingDelay();
        activity.showShortToast(failureDetails);
        // failureCode reaches only the log, never the toast.
        Log.i("jd", "onFailure: " + failureCode + "---->" + failureDetails);
    }

    @Override
    protected void onSuccess(String requestResult) {
        activity.delayFinish(activity.getResources().getString(R.string.handover_data_ok));
    }
}
