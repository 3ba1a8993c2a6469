/*
 * Hands the activity the TextView that WorkTicketScrollerView passes to showFirstTime. The view is
 * stored in the creatTime field, so WorkTicketOneActivity8 can later read or update that view.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import android.widget.TextView;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.WorkTicketScrollerView;

class WorkTicketOne8CreatTimeListener implements WorkTicketScrollerView.ShowFirstTime {

    private final WorkTicketOneActivity8 activity;

    WorkTicketOne8CreatTimeListener(WorkTicketOneActivity8 activity) {
        this.activity = activity;
    }

    @Override
    public void showFirstTime(TextView textView) {
        activity.creatTime = textView;
    }
}
