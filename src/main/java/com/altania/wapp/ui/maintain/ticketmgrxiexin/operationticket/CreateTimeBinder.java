/*
 * Keeps the scroller's first-time TextView on the activity as tvCreateTime and writes no text into
 * it itself.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import android.widget.TextView;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.WorkTicketScrollerView;

class CreateTimeBinder implements WorkTicketScrollerView.ShowFirstTime {
    final OpreationTicketFinalityActivity activity;

    CreateTimeBinder(OpreationTicketFinalityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showFirstTime(TextView tv) {
        activity.tvCreateTime = tv;
    }
}
