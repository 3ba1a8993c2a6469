/*
 * Closes WorkTicketTwoActivity5 after a successful save, with a save_data_ok toast. On failure it
 * hides loading and shows the server message but leaves the screen open, so the entered data
 * stays.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

 class SaveFinishCallback extends BaseCallBack {

    final WorkTicketTwoActivity5 activity;

    SaveFinishCallback(WorkTicketTwoActivity5 activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(String errorNo, String strMsg) {
        activity.dismissLoadingDelay();
        activity.showShortToast(strMsg);
    }

    @Override
    protected void onSuccess(String result) {
        activity.dismissLoadingDelay();
        activity.showShortToast(activity.getResources().getString(R.string.save_data_ok));
        activity.finish();

    }
}
