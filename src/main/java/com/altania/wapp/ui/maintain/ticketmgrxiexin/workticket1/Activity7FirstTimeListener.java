/*
 * Stores the TextView that WorkTicketScrollerView hands to its ShowFirstTime hook in the creatTime
 * field of WorkTicketOneActivity7, so the activity can reach that view later.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import android.widget.TextView;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.WorkTicketScrollerView;

class Activity7FirstTimeListener implements WorkTicketScrollerView.ShowFirstTime {

    private final WorkTicketOneActivity7 activity;

    Activity7FirstTimeListener(WorkTicketOneActivity7 activity) {
        this.activity = activity;
    }

    @Override
    public void showFirstTime(TextView tvFirstTime) {
        activity.creatTime = tvFirstTime;
    }
}
