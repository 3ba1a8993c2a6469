/*
 * Receives the first-time TextView from WorkTicketScrollerView through ShowFirstTime and stores it
 * in the guardian activity's tvCreateTime field, where later code can write the creation time.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import android.widget.TextView;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.WorkTicketScrollerView;

    /**
     * 创建时间
     * 
     */
    class GuardianCreateTimeCallBack implements WorkTicketScrollerView.ShowFirstTime {

        GuardianCreateTimeCallBack(OpreationTicketGuardianActivity mActivity) {
            this.activity = mActivity;
        }

        final OpreationTicketGuardianActivity activity;

        @Override
        public void showFirstTime(final TextView firstTime) {
            // 创建时间
            activity.tvCreateTime = firstTime;
        }
    }
