/*
 * Keeps the TextView that WorkTicketScrollerView hands over through its ShowFirstTime hook as the
 * activity's creatTime, replacing any earlier reference on each call.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import android.widget.TextView;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.WorkTicketScrollerView;

class Activity16CreatTimeSetter implements WorkTicketScrollerView.ShowFirstTime {
    final WorkTicketOneActivity16 activity;

    Activity16CreatTimeSetter(WorkTicketOneActivity16 activity) {
        this.activity = activity;
    }

    @Override
    public void showFirstTime(TextView tv) {
        activity.creatTime = tv;
    }
}
