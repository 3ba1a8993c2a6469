/*
 * Year column callback: it parses the chosen text into field 1 (Calendar.YEAR) of selectedCalender
 * and then calls monthChange, continuing to the next column.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.view;

import java.util.Calendar;

class YearSelectListener implements DatePickerView.onSelectListener {
    final com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomDatePicker datePicker;

    YearSelectListener(com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomDatePicker customDatePicker) {
        this.datePicker = customDatePicker;
    }

    public void onSelect(String str) {
        this.datePicker.selectedCalender.set(Calendar.YEAR, Integer.parseInt(str));
        this.datePicker.monthChange();
    }
}
