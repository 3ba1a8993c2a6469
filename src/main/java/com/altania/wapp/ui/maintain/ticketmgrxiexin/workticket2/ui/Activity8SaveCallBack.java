/*
 * Handles the reply to a save from WorkTicketTwoActivity8. Failure clears loading, toasts
 * failureDetails and logs the code and details. Success clears loading, toasts save_data_ok and
 * finishes the activity.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import android.util.Log;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

class Activity8SaveCallBack extends BaseCallBack {

    final WorkTicketTwoActivity8 activity;

    Activity8SaveCallBack(WorkTicketTwoActivity8 activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(String failureCode, String failureDetails) {
        activity.dismissLoadingDelay();
        activity.showShortToast(failureDetails);
        Log.i("WorkTicketTwoActivity8", "onFailure: " + failureCode + "---->" + failureDetails);
    }

    @Override
    protected void onSuccess(String requestResult) {
        activity.dismissLoadingDelay();
        activity.showShortToast(activity.getResources().getString(R.string.save_data_ok));
        activity.finish();
        // finish() returns normally, so this log of the raw response still runs after the activity
        // has been told to close.
        Log.i("WorkTicketTwoActivity8", "onSuccess: " + requestResult);
    }
}
