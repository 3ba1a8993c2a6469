/*
 * Handles the reply to a finality save: both paths hide the loading view with a delay, failure
 * shows the server message, and success finishes the screen.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.base.RefreshType;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

    /**
     * 终结 保存回调
     */
    class FinalitySaveCallBack extends BaseCallBack {

        FinalitySaveCallBack(OpreationTicketFinalityActivity activity) {
            this.activity = activity;
        }

        final OpreationTicketFinalityActivity activity;

        @Override
        protected void onFailure(String code, String msg) {
            activity.dismissLoadingDelay();
            activity.showShortToast(msg);
        }

        @Override
        protected void onSuccess(String result) {
            activity.dismissLoadingDelay();
            // Success finishes with the save message and RefreshType.ITEM_UNCHANGED, passing the
            // refresh type as delayFinish's second argument.
            activity.delayFinish(activity.getString(R.string.save_data_ok), RefreshType.ITEM_UNCHANGED.getValue());
        }
    }
