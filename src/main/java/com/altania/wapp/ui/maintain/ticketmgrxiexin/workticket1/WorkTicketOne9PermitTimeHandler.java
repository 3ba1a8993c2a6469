/*
 * Takes the time string chosen in a CustomDatePicker and writes it directly into the activity's
 * permitTime view; the index argument is not used.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomDatePicker;

class WorkTicketOne9PermitTimeHandler implements CustomDatePicker.ResultHandler {

    private final WorkTicketOneActivity9 activity;

    WorkTicketOne9PermitTimeHandler(WorkTicketOneActivity9 activity) {
        this.activity = activity;
    }

    @Override
    public void handle(String time, int index) {
        activity.permitTime.setText(time);
    }
}
