/*
 * Keeps the TextView that WorkTicketScrollerView passes to showFirstTime in the activity's
 * tvCreateTime field, and each call replaces the view held before.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import android.widget.TextView;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.WorkTicketScrollerView;

class OperatorCreateTimeCallback implements WorkTicketScrollerView.ShowFirstTime {
    final OpreationTicketOperatorActivity activity;

    OperatorCreateTimeCallback(OpreationTicketOperatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showFirstTime(TextView textView) {
        activity.tvCreateTime = textView;
    }
}
