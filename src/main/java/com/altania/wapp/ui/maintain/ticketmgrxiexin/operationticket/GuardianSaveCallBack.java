/*
 * Handles the reply to the guardian's save: failure hides loading and shows the server message,
 * while success finishes the screen.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.base.RefreshType;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

    /**
     * 监护人 保存回调
     */
    class GuardianSaveCallBack extends BaseCallBack {
        GuardianSaveCallBack(OpreationTicketGuardianActivity activity) {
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
            // Success passes RefreshType.ITEM_UNCHANGED along with the save message, unlike the
            // commit, send-back and hand-over callbacks.
            activity.delayFinish(activity.getString(R.string.save_data_ok), RefreshType.ITEM_UNCHANGED.getValue());
        }
    }
