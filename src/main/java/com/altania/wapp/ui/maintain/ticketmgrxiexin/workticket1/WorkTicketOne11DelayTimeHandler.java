/*
 * Copies the date chosen in a CustomDatePicker into the delayTimeSs field of
 * WorkTicketOneActivity11.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomDatePicker;

/**
 * @Description: 延期时间
 */
class WorkTicketOne11DelayTimeHandler implements CustomDatePicker.ResultHandler {
    WorkTicketOneActivity11 activity;

    WorkTicketOne11DelayTimeHandler(WorkTicketOneActivity11 activity) {
        this.activity = activity;
    }

    @Override
    public void handle(String time, int tag) {
        // The tag is ignored, so every pick overwrites the field's text.
        activity.delayTimeSs.setText(time);
    }
}
