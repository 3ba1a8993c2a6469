/*
 * Handles the attachment query for WorkTicketOneActivity10. On success it wires the download_file
 * click to the activity and records the attachment size. On failure it only toasts errMsg and
 * leaves the loading state alone.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseTicketBean;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.GsonUtil;

/**
 * @Description: 查询附件回调
 */
class WorkTicketOne10AttachmentCallback extends BaseCallBack {
    WorkTicketOneActivity10 activity;

    WorkTicketOne10AttachmentCallback(final WorkTicketOneActivity10 activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onFailure(String resMsg, String errMsg) {
        activity.showShortToast(errMsg);
    }

    @Override
    protected void onSuccess(String result) {
        BaseTicketBean baseTicketBean = GsonUtil.gsonToBean(result, BaseTicketBean.class);
        // If the body does not parse to a bean, the listener is never attached and mAttachmenSize
        // keeps its old value.
        if (baseTicketBean == null) {
            return;
        }
        activity.download_file.setOnClickListener( activity);
        // Gson reads an untyped JSON number as Double, so a data value of 2048 arrives as 2048.0
        // and is stored as 2048L.
        activity.mAttachmenSize = ((Double) baseTicketBean.getData()).longValue();
    }
}
