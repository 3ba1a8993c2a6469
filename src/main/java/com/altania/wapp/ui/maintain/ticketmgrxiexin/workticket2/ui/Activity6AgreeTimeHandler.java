/*
 * Writes the time chosen in a CustomDatePicker into WorkTicketTwoActivity6's agreeTime view.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomDatePicker;

/**
 * 选择同意时间回调
 */
class Activity6AgreeTimeHandler implements CustomDatePicker.ResultHandler {

    final WorkTicketTwoActivity6 activity;

    Activity6AgreeTimeHandler(WorkTicketTwoActivity6 activity) {
        this.activity = activity;
    }

    @Override
    public void handle(String time, int btn) {
        // Only a btn value of 1 writes the text; any other value leaves agreeTime as it was.
        if (btn == 1) {
            activity.agreeTime.setText(time);
        }
    }
}
