/*
 * Receives the save reply for WorkTicketOneActivity5. Either way the loading indicator is
 * dismissed first; a failure shows the message and leaves the screen open.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

class Activity5SaveDataCallBack extends BaseCallBack {

    private final WorkTicketOneActivity5 activity;

    Activity5SaveDataCallBack(WorkTicketOneActivity5 activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(String errorState, String msg) {
        activity.dismissLoadingDelay();
        activity.showShortToast(msg);
    }

    @Override
    protected void onSuccess(String resultInfo) {
        activity.dismissLoadingDelay();
        // A success shows the save_data_ok text and then closes the screen at once with finish,
        // not through delayFinish as the commit and handover replies do.
        activity.showShortToast(activity.getString(R.string.save_data_ok));
        activity.finish();
    }
}
