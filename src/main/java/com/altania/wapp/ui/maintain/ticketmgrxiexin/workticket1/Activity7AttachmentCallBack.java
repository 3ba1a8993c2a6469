/*
 * Handles the reply to the attachment query for WorkTicketOneActivity7: a failure shows the
 * message as a toast, and a reply that parses into a BaseTicketBean turns on the download button
 * and stores the attachment size.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseTicketBean;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.GsonUtil;

class Activity7AttachmentCallBack extends BaseCallBack {

    private final WorkTicketOneActivity7 activity;

    Activity7AttachmentCallBack(WorkTicketOneActivity7 activity) {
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
            // The click handler is attached only after a reply parses, so the download button does
            // nothing until a size is known.
            activity.download_file.setOnClickListener(activity);
            // The data is cast to Double and truncated, so 4096.0 becomes 4096; a value of another
            // type throws ClassCastException.
            activity.mAttachmenSize = ((Double) baseBean.getData()).longValue();
        }
    }
}
