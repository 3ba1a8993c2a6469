/*
 * Handles the reply that loads a single operation ticket into OpreationTicketFinalityActivity. A
 * failure only ends the loading indicator and shows the message. A success parses the JSON into
 * OpreatorTicketBean, stores it on the activity and passes it to loadUiData.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket.bean.OpreatorTicketBean;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.GsonUtil;

class OperatorTicketCallBack extends BaseCallBack {
    final OpreationTicketFinalityActivity activity;

    OperatorTicketCallBack(OpreationTicketFinalityActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(String code, String msg) {
        activity.dismissLoadingDelay();
        activity.showShortToast(msg);
    }

    @Override
    protected void onSuccess(String datalist) {
        // The loading indicator is dismissed before parsing, so it goes away even if the parse
        // throws.
        activity.dismissLoadingDelay();
        try {
            OpreatorTicketBean bean = GsonUtil.gsonToBean(datalist, OpreatorTicketBean.class);
            // A null bean leaves the previous mOperatorTicket and the screen unchanged.
            if (null != bean) {
                activity.mOperatorTicket = bean;
                activity.loadUiData(activity.mOperatorTicket);
            }
        } catch (Exception e) {
            Log.e("OpreationTicketFinalityActivity", e.toString());
        }
    }
}
