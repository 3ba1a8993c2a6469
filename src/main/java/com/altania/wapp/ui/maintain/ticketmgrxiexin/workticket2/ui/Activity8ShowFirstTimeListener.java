/*
 * Keeps the TextView that WorkTicketScrollerView reports via showFirstTime as
 * WorkTicketTwoActivity8's creatTime. A later call replaces the stored reference rather than
 * adding another.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import android.widget.TextView;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.WorkTicketScrollerView;

class Activity8ShowFirstTimeListener implements WorkTicketScrollerView.ShowFirstTime {

    final WorkTicketTwoActivity8 activity;

    Activity8ShowFirstTimeListener(WorkTicketTwoActivity8 activity) {
        this.activity = activity;
    }

    @Override
    public void showFirstTime(TextView firstTime) {
        activity.creatTime = firstTime;
    }
}
