/*
 * Hands the activity the TextView that WorkTicketScrollerView passes to showFirstTime. The view is
 * stored in the creatTime field, so WorkTicketOneActivity9 can later read or update that view.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import android.widget.TextView;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.WorkTicketScrollerView;

class WorkTicketOne9CreatTimeListener implements WorkTicketScrollerView.ShowFirstTime {

    private final WorkTicketOneActivity9 activity;

    WorkTicketOne9CreatTimeListener(WorkTicketOneActivity9 activity) {
        this.activity = activity;
    }

    @Override
    public void showFirstTime(TextView textView) {
        activity.creatTime = textView;
    }
}
