/*
 * Stores the TextView passed to showFirstTime by WorkTicketScrollerView in
 * WorkTicketTwoActivity7's creatTime field, replacing whatever view was held there before.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import android.widget.TextView;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.WorkTicketScrollerView;

class Activity7ShowFirstTimeListener implements WorkTicketScrollerView.ShowFirstTime {

    final WorkTicketTwoActivity7 activity;

    Activity7ShowFirstTimeListener(WorkTicketTwoActivity7 activity) {
        this.activity = activity;
    }

    @Override
    public void showFirstTime(TextView firstTime) {
        activity.creatTime = firstTime;
    }
}
