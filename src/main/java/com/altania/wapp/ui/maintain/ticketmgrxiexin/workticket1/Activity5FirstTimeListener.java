/*
 * Stores the TextView that WorkTicketScrollerView hands to its ShowFirstTime hook in the creatTime
 * field of WorkTicketOneActivity5, so the activity can reach that view later.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import android.widget.TextView;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.WorkTicketScrollerView;

class Activity5FirstTimeListener implements WorkTicketScrollerView.ShowFirstTime {

    private final WorkTicketOneActivity5 activity;

    Activity5FirstTimeListener(WorkTicketOneActivity5 activity) {
        this.activity = activity;
    }

    @Override
    public void showFirstTime(TextView tvFirstTime) {
        activity.creatTime = tvFirstTime;
    }
}
