/*
 * Copies the date chosen in a CustomDatePicker into the changeSignPersonSignTime field of
 * WorkTicketOneActivity13.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomDatePicker;

/**
 * @Description: 变更签发人签发时间
 */
class WorkTicketOne13SignTimeHandler implements CustomDatePicker.ResultHandler {
    WorkTicketOneActivity13 activity;

    WorkTicketOne13SignTimeHandler(WorkTicketOneActivity13 activity) {
        this.activity = activity;
    }

    @Override
    public void handle(String time, int tag) {
        // The tag is ignored, so every pick overwrites the field's text.
        activity.changeSignPersonSignTime.setText(time);
    }
}
