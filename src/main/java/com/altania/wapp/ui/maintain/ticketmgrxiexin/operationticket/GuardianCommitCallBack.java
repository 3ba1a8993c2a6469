/*
 * Handles the reply to the guardian's submit: failure hides loading and shows the server message,
 * while success finishes the screen.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

    /**
     * 监护人 提交回调
     */
    class GuardianCommitCallBack extends BaseCallBack {

        GuardianCommitCallBack(OpreationTicketGuardianActivity activity) {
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
            // Success calls only delayFinish with the commit message; it does not call
            // dismissLoadingDelay itself.
            activity.delayFinish(activity.getString(R.string.commit_data_ok));
        }
    }
