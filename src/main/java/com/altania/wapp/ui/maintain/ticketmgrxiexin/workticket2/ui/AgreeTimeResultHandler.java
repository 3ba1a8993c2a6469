/*
 * Writes a time picked in CustomDatePicker into WorkTicketTwoActivity5's agreeTime field.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomDatePicker;

/**
 * 设置同意交接班时间
 */
 class AgreeTimeResultHandler implements CustomDatePicker.ResultHandler {
    final WorkTicketTwoActivity5 activity;

    AgreeTimeResultHandler(WorkTicketTwoActivity5 activity) {
        this.activity = activity;
    }

    @Override
    public void handle(String time, int flag) {
        // Only flag 1 is applied; picks with any other flag are dropped.
        if(flag == 1){
            activity.agreeTime.setText(time);
        }

    }
}
