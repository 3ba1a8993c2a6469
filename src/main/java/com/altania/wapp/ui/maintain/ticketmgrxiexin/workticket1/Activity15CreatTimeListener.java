/*
 * Receives the creation-time TextView from a WorkTicketScrollerView and keeps it in
 * WorkTicketOneActivity15's creatTime field for the activity to use later.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import android.widget.TextView;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.WorkTicketScrollerView;

class Activity15CreatTimeListener implements WorkTicketScrollerView.ShowFirstTime
{
    final WorkTicketOneActivity15 activity;

    Activity15CreatTimeListener(WorkTicketOneActivity15 activity)
    {
        this.activity = activity;
    }

    @Override
    public void showFirstTime(TextView tvCreatTime)
    {
        activity.creatTime = tvCreatTime;
    }
}
