/*
 * Minute column callback and end of the chain: it stores the parsed value in field 12
 * (Calendar.MINUTE) and triggers no further refresh.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.view;

import java.util.Calendar;

class MinuteSelectListener implements DatePickerView.onSelectListener {
    final com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomDatePicker datePicker;

    MinuteSelectListener(com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomDatePicker customDatePicker) {
        this.datePicker = customDatePicker;
    }

    public void onSelect(String str) {
        this.datePicker.selectedCalender.set(Calendar.MINUTE, Integer.parseInt(str));
    }
}
