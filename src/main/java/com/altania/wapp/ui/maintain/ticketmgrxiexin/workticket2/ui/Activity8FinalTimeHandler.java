/*
 * Copies the time picked in a CustomDatePicker into WorkTicketTwoActivity8's finalTime view.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomDatePicker;

/**
 * 终结时间回调
 */
class Activity8FinalTimeHandler implements CustomDatePicker.ResultHandler {

    final WorkTicketTwoActivity8 activity;

    Activity8FinalTimeHandler(WorkTicketTwoActivity8 activity) {
        this.activity = activity;
    }

    @Override
    public void handle(String time, int btn) {
        // Only a btn equal to 1 updates finalTime; every other value leaves it untouched.
        if (btn == 1) {
            activity.finalTime.setText(time);
        }
    }
}
