/*
 * Receives the attachment size for WorkTicketOneActivity15. A failure only toasts the error code.
 * A success parses the response, makes the download view clickable and stores the size.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseTicketBean;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.GsonUtil;

class Activity15AttachmentSizeCallBack extends BaseCallBack
{
    final WorkTicketOneActivity15 activity;

    Activity15AttachmentSizeCallBack(WorkTicketOneActivity15 activity)
    {
        this.activity = activity;
    }

    @Override
    protected void onFailure(String msg, String errorCode)
    {
        activity.showShortToast(errorCode);
    }

    @Override
    protected void onSuccess(String response)
    {
        BaseTicketBean baseTicketBean = GsonUtil.gsonToBean(response,
                BaseTicketBean.class);

        if (baseTicketBean != null)
        {
            activity.download_file.setOnClickListener(activity);
            // Gson reads an untyped JSON number as Double, hence the cast; for example 1024.0 is
            // stored as 1024L.
            activity.mAttachmenSize = ((Double) baseTicketBean.getData())
                    .longValue();
        }
    }
}
