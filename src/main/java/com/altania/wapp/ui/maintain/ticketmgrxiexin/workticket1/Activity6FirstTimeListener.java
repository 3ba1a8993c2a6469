/*
 * Stores the TextView that WorkTicketScrollerView hands to its ShowFirstTime hook in the creatTime
 * field of WorkTicketOneActivity6, so the activity can reach that view later.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import android.widget.TextView;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.WorkTicketScrollerView;

class Activity6FirstTimeListener implements WorkTicketScrollerView.ShowFirstTime {

    private final WorkTicketOneActivity6 activity;

    Activity6FirstTimeListener(WorkTicketOneActivity6 activity) {
        this.activity = activity;
    }

    @Override
    public void showFirstTime(TextView tvFirstTime) {
        activity.creatTime = tvFirstTime;
    }
}
