/*
 * Processes the reply to an attachment-size query for WorkTicketOneActivity9. A reply that parses
 * makes the download button clickable and records the size; a failure only shows the message.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseTicketBean;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.GsonUtil;

class WorkTicketOne9AttachmentSizeCallBack extends BaseCallBack {

    private final WorkTicketOneActivity9 activity;

    WorkTicketOne9AttachmentSizeCallBack(WorkTicketOneActivity9 activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(String lan, String message) {
        activity.showShortToast(message);
    }

    @Override
    protected void onSuccess(String response) {
        BaseTicketBean response1 = GsonUtil.gsonToBean(response, BaseTicketBean.class);
        if (response1 != null) {
            // The activity becomes the click handler for download_file only once a reply parses
            // into a non-null bean.
            activity.download_file.setOnClickListener(activity);
            // The cast assumes data arrives as a Double, which Gson yields for JSON numbers in an
            // untyped field; longValue drops any fraction, so 2048.0 becomes 2048.
            activity.mAttachmenSize = ((Double) response1.getData()).longValue();
        }
    }
}
