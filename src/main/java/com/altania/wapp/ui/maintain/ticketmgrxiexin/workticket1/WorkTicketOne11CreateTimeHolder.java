/*
 * Keeps the TextView that WorkTicketScrollerView hands to showFirstTime in the creatTime field of
 * WorkTicketOneActivity11.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import android.widget.TextView;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.WorkTicketScrollerView;

/**
 * @Description: 创建时间
 */
class WorkTicketOne11CreateTimeHolder implements WorkTicketScrollerView.ShowFirstTime {
    WorkTicketOneActivity11 activity;

    WorkTicketOne11CreateTimeHolder(WorkTicketOneActivity11 activity) {
        this.activity = activity;
    }

    @Override
    public void showFirstTime(TextView textView) {
        // Only the reference is kept, and a later call replaces it.
        activity.creatTime = textView;
    }
}
