/*
 * Receives the attachment size for WorkTicketOneActivity14. A failure only toasts the error code.
 * A success parses the response, makes the download view clickable and stores the size.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseTicketBean;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.GsonUtil;

class Activity14AttachmentSizeCallBack extends BaseCallBack
{
    final WorkTicketOneActivity14 activity;

    Activity14AttachmentSizeCallBack(WorkTicketOneActivity14 activity)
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
            // Gson reads an untyped JSON number as Double, hence the cast; for example 512.0 is
            // stored as 512L.
            activity.mAttachmenSize = ((Double) baseTicketBean.getData())
                    .longValue();
        }
    }
}
