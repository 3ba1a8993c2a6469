/*
 * Handles the reply to the attachment size query: a failure only toasts the message, with no
 * loading indicator hidden, and a success parses the body, attaches the activity as click listener
 * of download_file and records the size.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseTicketBean;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.GsonUtil;

class Activity17AttachmentSizeCallBack extends BaseCallBack {
    final WorkTicketOneActivity17 activity;

    Activity17AttachmentSizeCallBack(WorkTicketOneActivity17 activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(String code, String message) {
        activity.showShortToast(message);
    }

    @Override
    protected void onSuccess(String responseBody) {
        BaseTicketBean baseTicketBean = GsonUtil.gsonToBean(responseBody, BaseTicketBean.class);
        if (baseTicketBean != null) {
            activity.download_file.setOnClickListener(activity);
            // The data is cast to Double and truncated to a long, e.g. 2048.0 becomes 2048; a null
            // or non-Double value would throw here.
            activity.mAttachmenSize = ((Double) baseTicketBean.getData()).longValue();
        }
    }
}
