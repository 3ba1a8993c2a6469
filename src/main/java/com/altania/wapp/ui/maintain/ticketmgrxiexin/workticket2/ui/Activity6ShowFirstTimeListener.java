/*
 * Stores the TextView that WorkTicketScrollerView reports through showFirstTime in
 * WorkTicketTwoActivity6's creatTime field. Each call replaces the previously stored view.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import android.widget.TextView;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.WorkTicketScrollerView;

class Activity6ShowFirstTimeListener implements WorkTicketScrollerView.ShowFirstTime {

    final WorkTicketTwoActivity6 activity;

    Activity6ShowFirstTimeListener(WorkTicketTwoActivity6 activity) {
        this.activity = activity;
    }

    @Override
    public void showFirstTime(TextView firstTime) {
        activity.creatTime = firstTime;
    }
}
