/*
 * Handles the reply that reports the attachment size. It stores the size in the activity's
 * mAttachmenSize, and on failure only shows a toast.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseTicketBean;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.GsonUtil;

class AttachmentSizeCallBack extends BaseCallBack {
    final OpreationTicketFinalityActivity activity;

    AttachmentSizeCallBack(OpreationTicketFinalityActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(String errorCode, String msg) {
        activity.showShortToast(msg);
    }

    @Override
    protected void onSuccess(String datalist) {
        BaseTicketBean bean = GsonUtil.gsonToBean(datalist, BaseTicketBean.class);
        if (bean != null) {
            // Gson maps an untyped JSON number to Double, so data is cast to Double and then
            // truncated to long. A null bean leaves the earlier size in place.
            activity.mAttachmenSize = ((Double) bean.getData()).longValue();
        }
    }
}
