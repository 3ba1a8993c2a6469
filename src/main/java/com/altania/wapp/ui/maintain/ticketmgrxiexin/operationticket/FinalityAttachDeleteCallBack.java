/*
 * Reports the result of deleting an attachment image with a toast only.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

    /**
     * 终结 附件图片删除回调
     */
    class FinalityAttachDeleteCallBack extends BaseCallBack {

        FinalityAttachDeleteCallBack(OpreationTicketFinalityActivity activity) {
            this.activity = activity;
        }

        final OpreationTicketFinalityActivity activity;

        @Override
        protected void onFailure(String code, String msg) {
            // Neither path touches the loading view; failure shows the server's message unchanged.
            activity.showShortToast(msg);
        }

        @Override
        protected void onSuccess(String result) {
            activity.showShortToast("附件图片删除成功");
        }
    }
