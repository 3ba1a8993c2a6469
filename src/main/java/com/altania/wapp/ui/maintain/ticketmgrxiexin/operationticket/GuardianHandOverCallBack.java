/*
 * Handles the reply to the guardian's hand-over: failure hides loading and shows the server
 * message, while success finishes the screen.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

    /**
     * 监护人 移交回调
     */
    class GuardianHandOverCallBack extends BaseCallBack {

        GuardianHandOverCallBack(OpreationTicketGuardianActivity activity) {
            this.activity = activity;
        }

        final OpreationTicketGuardianActivity activity;
        @Override
        protected void onFailure(String code, String msg) {
            activity.dismissLoadingDelay();
            activity.showShortToast(msg);
        }

        @Override
        protected void onSuccess(String result) {
            // Success calls only delayFinish with the hand-over message and passes no refresh
            // type.
            activity.delayFinish(activity.getString(R.string.handover_data_ok));
        }
    }
