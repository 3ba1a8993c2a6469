/*
 * Handles the reply to an attachment upload by showing a toast. On success it also sets the
 * activity's attachment flags.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;

class AttachmentUploadCallBack extends BaseCallBack {
    final OpreationTicketFinalityActivity activity;

    AttachmentUploadCallBack(OpreationTicketFinalityActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(String errorCode, String msg) {
        activity.showShortToast(msg);
    }

    @Override
    protected void onSuccess(String datalist) {
        activity.showShortToast("附件上传成功");
        // All three flags are set together. This marks the attachment as present on the server,
        // already downloaded, and held locally.
        activity.mHasAttachment = true;
        activity.mAttachmentHasDonwnload = true;
        activity.localAttachment = true;
    }
}
