/*
 * Writes the time string chosen in CustomDatePicker into maintenancePersonSignTime of
 * WorkTicketOneActivity7; the flag argument is ignored, so every result lands in that one field.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomDatePicker;

class Activity7SignTimeResultHandler implements CustomDatePicker.ResultHandler {

    private final WorkTicketOneActivity7 activity;

    Activity7SignTimeResultHandler(WorkTicketOneActivity7 activity) {
        this.activity = activity;
    }

    @Override
    public void handle(String time, int flag) {
        activity.maintenancePersonSignTime.setText(time);
    }
}
