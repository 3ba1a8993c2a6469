/*
 * Handles the save request result for WorkTicketOneActivity12. Both outcomes hide the loading
 * indicator. A failure toasts errMsg, and a success toasts the saved message and closes the
 * screen.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

/**
 * @Description: 保存回调
 */
class WorkTicketOne12SaveCallback extends BaseCallBack {
    WorkTicketOneActivity12 activity;

    WorkTicketOne12SaveCallback(final WorkTicketOneActivity12 activity) {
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
        activity.dismissLoadingDelay();
        activity.showShortToast(activity.getString(R.string.save_data_ok));
        // The activity finishes at once here, whereas commit and handover success go through
        // delayFinish.
        activity.finish();
    }
}
