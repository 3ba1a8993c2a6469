/*
 * Keeps the TextView that WorkTicketScrollerView passes to showFirstTime in the watch activity's
 * tvCreateTime field, replacing any view held before.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import android.widget.TextView;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.WorkTicketScrollerView;

class WatchCreateTimeCallback implements WorkTicketScrollerView.ShowFirstTime {
    final OpreationTicketWatchActivity activity;

    WatchCreateTimeCallback(OpreationTicketWatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showFirstTime(TextView textView) {
        activity.tvCreateTime = textView;
    }
}
