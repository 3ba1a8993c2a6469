/*
 * Keeps the TextView that WorkTicketScrollerView hands to showFirstTime in the creatTime field of
 * WorkTicketOneActivity13.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import android.widget.TextView;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.WorkTicketScrollerView;

/**
 * @Description: 创建时间
 */
class WorkTicketOne13CreateTimeHolder implements WorkTicketScrollerView.ShowFirstTime {
    WorkTicketOneActivity13 activity;

    WorkTicketOne13CreateTimeHolder(WorkTicketOneActivity13 activity) {
        this.activity = activity;
    }

    @Override
    public void showFirstTime(TextView textView) {
        // Only the reference is kept, and a later call replaces it.
        activity.creatTime = textView;
    }
}
