/*
 * Handles the reply to the guardian's send-back: failure hides loading and shows the server
 * message, while success finishes the screen.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

    /**
     * 监护人 打回回调
     */
    class GuardianSendBackCallBack extends BaseCallBack {

        GuardianSendBackCallBack(OpreationTicketGuardianActivity activity) {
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
            // Success calls only delayFinish with the send-back message and passes no refresh
            // type.
            activity.delayFinish(activity.getString(R.string.sendback_data_ok));
        }
    }
