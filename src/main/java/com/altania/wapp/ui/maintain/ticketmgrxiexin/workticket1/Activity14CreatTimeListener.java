/*
 * Receives the creation-time TextView from a WorkTicketScrollerView and keeps it in
 * WorkTicketOneActivity14's creatTime field for the activity to use later.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import android.widget.TextView;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.WorkTicketScrollerView;

class Activity14CreatTimeListener implements WorkTicketScrollerView.ShowFirstTime
{
    final WorkTicketOneActivity14 activity;

    Activity14CreatTimeListener(WorkTicketOneActivity14 activity)
    {
        this.activity = activity;
    }

    @Override
    public void showFirstTime(TextView tvCreatTime)
    {
        activity.creatTime = tvCreatTime;
    }
}
