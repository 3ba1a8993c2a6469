/*
 * Writes the time string chosen in a CustomDatePicker into the activity's signPersonSignTime view,
 * ignoring the picker's currentType argument and overwriting any earlier text.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomDatePicker;

class Activity3SignTimePickerHandler implements CustomDatePicker.ResultHandler {
    final WorkTicketOneActivity3 activity;

    Activity3SignTimePickerHandler(WorkTicketOneActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void handle(String time, int currentType) {
        activity.signPersonSignTime.setText(time);
    }
}
