/*
 * Passes the created-time TextView from the work-ticket scroller to WorkTicketTwoActivity5 by
 * storing it in creatTime, so the activity can later write the creation time there.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import android.widget.TextView;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.WorkTicketScrollerView;

/**
 * 获取显示创建时间的控件
 */
 class CreateTimeViewHandler implements WorkTicketScrollerView.ShowFirstTime {
    final WorkTicketTwoActivity5 activity;

    CreateTimeViewHandler(WorkTicketTwoActivity5 activity) {
        this.activity = activity;
    }

    @Override
    public void showFirstTime(TextView createTime) {
        activity.creatTime = createTime;
    }
}
