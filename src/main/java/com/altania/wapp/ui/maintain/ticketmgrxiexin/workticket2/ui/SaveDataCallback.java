/*
 * Handles the save request's reply: on success it hides loading, shows the saved toast and closes
 * the screen; on failure it hides loading and shows the server message, keeping the screen open.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

class SaveDataCallback extends BaseCallBack {
    final WorkTicketTwoActivity4 activity;

    SaveDataCallback(WorkTicketTwoActivity4 activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String json) {
        activity.dismissLoadingDelay();
        activity.showShortToast(activity.getResources().getString(R.string.save_data_ok));
        activity.finish();
    }

    @Override
    protected void onFailure(String failCode, String message) {
        activity.dismissLoadingDelay();
        activity.showShortToast(message);
    }
}
