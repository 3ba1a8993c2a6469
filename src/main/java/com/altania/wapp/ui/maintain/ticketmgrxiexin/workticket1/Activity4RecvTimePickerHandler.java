/*
 * Writes the time string chosen in a CustomDatePicker into the activity's recvTime view, ignoring
 * the picker's currentType argument and overwriting any earlier text.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomDatePicker;

class Activity4RecvTimePickerHandler implements CustomDatePicker.ResultHandler {
    final WorkTicketOneActivity4 activity;

    Activity4RecvTimePickerHandler(WorkTicketOneActivity4 activity) {
        this.activity = activity;
    }

    @Override
    public void handle(String time, int currentType) {
        activity.recvTime.setText(time);
    }
}
