/*
 * Hands the activity the TextView that WorkTicketScrollerView passes to showFirstTime. The view is
 * stored in the creatTime field, so WorkTicketOneActivity10 can later read or update that view.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import android.widget.TextView;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.WorkTicketScrollerView;

class WorkTicketOne10CreatTimeListener implements WorkTicketScrollerView.ShowFirstTime {

    private final WorkTicketOneActivity10 activity;

    WorkTicketOne10CreatTimeListener(WorkTicketOneActivity10 activity) {
        this.activity = activity;
    }

    @Override
    public void showFirstTime(TextView textView) {
        activity.creatTime = textView;
    }
}
