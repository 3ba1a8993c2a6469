/*
 * Receives the server reply to loading a watch-stage ticket. On failure it toasts the server's
 * message and hides the loading indicator. On success it hides the indicator, parses the JSON into
 * an OpreatorTicketBean, stores it in mOperatorTicket and then calls loadUiData with it.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket.bean.OpreatorTicketBean;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.GsonUtil;

class WatchTicketLoadCallback extends BaseCallBack {
    final OpreationTicketWatchActivity activity;

    WatchTicketLoadCallback(OpreationTicketWatchActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(String errorId, String errorMsg) {
        activity.showShortToast(errorMsg);
        activity.dismissLoadingDelay();
    }

    @Override
    protected void onSuccess(String result) {
        activity.dismissLoadingDelay();
        try {
            OpreatorTicketBean bean = GsonUtil.gsonToBean(result, OpreatorTicketBean.class);
            // A null parse result leaves the stored ticket and the screen unchanged.
            if (bean != null) {
                activity.mOperatorTicket = bean;
                activity.loadUiData(activity.mOperatorTicket);
            }
        } catch (Exception e) {
            Log.e("OpreationTicketWatchActivity", e.toString());
        }
    }
}
