/*
 * Captures the TextView that the scroller view reports as its first time field, storing it in the
 * activity's creatTime so the activity can reach it later.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import android.widget.TextView;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.WorkTicketScrollerView;

class CreateTimeListener implements WorkTicketScrollerView.ShowFirstTime {
    final WorkTicketTwoActivity4 activity;

    CreateTimeListener(WorkTicketTwoActivity4 activity) {
        this.activity = activity;
    }

    @Override
    public void showFirstTime(TextView view) {
        activity.creatTime = view;
    }
}
