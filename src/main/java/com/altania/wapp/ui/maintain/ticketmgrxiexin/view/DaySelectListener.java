/*
 * Day column callback: it stores the parsed day in field 5 (Calendar.DAY_OF_MONTH) of
 * selectedCalender and then calls hourChange to continue the column chain.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.view;

import java.util.Calendar;

class DaySelectListener implements DatePickerView.onSelectListener {
    final com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomDatePicker datePicker;

    DaySelectListener(com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomDatePicker customDatePicker) {
        this.datePicker = customDatePicker;
    }

    public void onSelect(String str) {
        this.datePicker.selectedCalender.set(Calendar.DAY_OF_MONTH, Integer.parseInt(str));
        this.datePicker.hourChange();
    }
}
