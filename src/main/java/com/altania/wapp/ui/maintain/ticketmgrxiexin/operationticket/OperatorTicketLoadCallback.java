/*
 * Receives the server reply to loading an operator-stage ticket, and both outcomes first hide the
 * loading indicator. On success the JSON text is parsed into an OpreatorTicketBean, stored in the
 * activity's mOperatorTicket and then passed to loadUiData, so the field is set before the screen
 * is filled. A failure shows no message.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket.bean.OpreatorTicketBean;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.GsonUtil;

class OperatorTicketLoadCallback extends BaseCallBack {
    final OpreationTicketOperatorActivity activity;

    OperatorTicketLoadCallback(OpreationTicketOperatorActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(String errorId, String errorMsg) {
        activity.dismissLoadingDelay();
    }

    @Override
    protected void onSuccess(String result) {
        activity.dismissLoadingDelay();
        try {
            OpreatorTicketBean bean = GsonUtil.gsonToBean(result, OpreatorTicketBean.class);
            // A null parse result leaves mOperatorTicket and the screen as they were.
            if (bean != null) {
                activity.mOperatorTicket = bean;
                activity.loadUiData(activity.mOperatorTicket);
            }
        } catch (Exception e) {
            Log.e("OpreationTicketOperatorActivity", e.toString());
        }
    }
}
