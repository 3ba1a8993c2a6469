/*
 * Month column callback: it turns the chosen 1-based month into Calendar's 0-based MONTH (field
 * 2), so "12" is stored as 11, then calls dayChange.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.view;

import java.util.Calendar;

class MonthSelectListener implements DatePickerView.onSelectListener {
    final com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomDatePicker datePicker;

    MonthSelectListener(com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomDatePicker customDatePicker) {
        this.datePicker = customDatePicker;
    }

    public void onSelect(String str) {
        // The day is set to 1 before the month changes. Otherwise 31 January moved to February
        // would roll over into March under lenient Calendar rules.
        this.datePicker.selectedCalender.set(Calendar.DAY_OF_MONTH, 1);
        this.datePicker.selectedCalender.set(Calendar.MONTH, Integer.parseInt(str) - 1);
        this.datePicker.dayChange();
    }
}
