/*
 * Handles the reply to ending the ticket: failure hides loading and shows the server message,
 * while success finishes the screen.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

    /**
     * 终结 回调
     */
    class FinalityEndCallBack extends BaseCallBack {

        FinalityEndCallBack(OpreationTicketFinalityActivity activity) {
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
            // Success calls only delayFinish, with no dismissLoadingDelay call and no refresh type
            // argument, unlike FinalitySaveCallBack.
            activity.delayFinish(activity.getString(R.string.end_data_ok));
        }
    }
