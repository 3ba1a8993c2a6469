/*
 * Hour column callback: it stores the parsed value in field 11 (Calendar.HOUR_OF_DAY, 0 to 23) of
 * selectedCalender and then calls minuteChange.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.view;

import java.util.Calendar;

class HourSelectListener implements DatePickerView.onSelectListener {
    final com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomDatePicker datePicker;

    HourSelectListener(com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomDatePicker customDatePicker) {
        this.datePicker = customDatePicker;
    }

    public void onSelect(String str) {
        this.datePicker.selectedCalender.set(Calendar.HOUR_OF_DAY, Integer.parseInt(str));
        this.datePicker.minuteChange();
    }
}
