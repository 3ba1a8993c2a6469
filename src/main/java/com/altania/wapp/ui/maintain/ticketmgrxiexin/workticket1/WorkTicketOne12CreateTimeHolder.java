/*
 * Keeps the TextView that WorkTicketScrollerView hands to showFirstTime in the creatTime field of
 * WorkTicketOneActivity12.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import android.widget.TextView;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.WorkTicketScrollerView;

/**
 * @Description: 创建时间
 */
class WorkTicketOne12CreateTimeHolder implements WorkTicketScrollerView.ShowFirstTime {
    WorkTicketOneActivity12 activity;

    WorkTicketOne12CreateTimeHolder(WorkTicketOneActivity12 activity) {
        this.activity = activity;
    }

    @Override
    public void showFirstTime(TextView textView) {
        // Only the reference is kept, and a later call replaces it.
        activity.creatTime = textView;
    }
}
