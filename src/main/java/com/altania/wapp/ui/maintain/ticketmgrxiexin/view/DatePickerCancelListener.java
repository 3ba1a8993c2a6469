/*
 * Click listener that closes the given CustomDatePicker's datePickerDialog without calling its
 * result handler and without reading selectedCalender.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.view;

import android.view.View;

class DatePickerCancelListener implements View.OnClickListener {
    final com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomDatePicker datePicker;

    DatePickerCancelListener(com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomDatePicker customDatePicker) {
        this.datePicker = customDatePicker;
    }

    public void onClick(View view) {
        this.datePicker.datePickerDialog.dismiss();
    }
}
