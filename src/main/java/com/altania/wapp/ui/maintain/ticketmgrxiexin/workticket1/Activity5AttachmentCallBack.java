/*
 * Handles the reply to the attachment query for WorkTicketOneActivity5: a failure shows the
 * message as a toast, and a reply that parses into a BaseTicketBean turns on the download button
 * and stores the attachment size.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseTicketBean;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.GsonUtil;

class Activity5AttachmentCallBack extends BaseCallBack {

    private final WorkTicketOneActivity5 activity;

    Activity5AttachmentCallBack(WorkTicketOneActivity5 activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(String errorState, String msg) {
        activity.showShortToast(msg);
    }

    @Override
    protected void onSuccess(String resultInfo) {
        BaseTicketBean baseBean = GsonUtil.gsonToBean(resultInfo, BaseTicketBean.class);
        if (baseBean != null) {
            // The activity becomes the download button's click handler only after a reply parses,
            // so the button does nothing until a size is known.
            activity.download_file.setOnClickListener(activity);
            // The data is cast to Double and truncated toward zero, so 512.9 becomes 512; a value
            // of another type throws ClassCastException.
            activity.mAttachmenSize = ((Double) baseBean.getData()).longValue();
        }
    }
}
