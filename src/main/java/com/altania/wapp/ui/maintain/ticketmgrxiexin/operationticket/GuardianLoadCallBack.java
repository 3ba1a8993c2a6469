/*
 * Turns the ticket detail JSON into an OpreatorTicketBean with GsonUtil, stores it in the guardian
 * activity's mOperatorTicket and redraws through loadUiData. Failure shows the server message and
 * hides the loading view.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket.bean.OpreatorTicketBean;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.GsonUtil;

    /**
     * 监护人 详情加载回调
     */
    class GuardianLoadCallBack extends BaseCallBack {

        GuardianLoadCallBack(OpreationTicketGuardianActivity activity) {
            this.activity = activity;
        }

        final OpreationTicketGuardianActivity activity;

        /**
         * LOG标记
         */
        private static final String TAG = "OpreationTicketGuardianActivity";

        @Override
        protected void onFailure(String code, String msg) {
            activity.showShortToast(msg);
            activity.dismissLoadingDelay();
        }

        @Override
        protected void onSuccess(String result) {
            // Loading is hidden before parsing, so a parse error still clears it.
            activity.dismissLoadingDelay();
            // 请求成功 转化实体bean
            try {
                OpreatorTicketBean operatorTicket = GsonUtil.gsonToBean(result,
                        OpreatorTicketBean.class);

                // A null result keeps the bean and the screen content from earlier.
                if (operatorTicket != null) {
                    activity.mOperatorTicket = operatorTicket;
                    activity.loadUiData(activity.mOperatorTicket);
                }
            } catch (Exception e) {
                // Any exception, whether from gsonToBean or from loadUiData, is logged under
                // the activity's tag and reported to the user with a short toast.
                Log.e(TAG, e.toString());
                activity.showShortToast("数据解析失败");
            }
        }
    }
