/*
 * Writes the time string chosen in a CustomDatePicker into WorkTicketOneActivity15's workDoneTime
 * view, overwriting its earlier text.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomDatePicker;

class Activity15WorkDoneTimeResultHandler implements CustomDatePicker.ResultHandler
{
    final WorkTicketOneActivity15 activity;

    Activity15WorkDoneTimeResultHandler(WorkTicketOneActivity15 activity)
    {
        this.activity = activity;
    }

    @Override
    public void handle(String time, int hour)
    {
        activity.workDoneTime.setText(time);
    }
}
