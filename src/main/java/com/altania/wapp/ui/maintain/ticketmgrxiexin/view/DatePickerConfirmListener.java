/*
 * Click listener that formats the picker's selectedCalender with mSimpleDateFormat and hands the
 * string and resultStatus to its handler.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.view;

import android.view.View;

class DatePickerConfirmListener implements View.OnClickListener {
    final com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomDatePicker datePicker;

    DatePickerConfirmListener(com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomDatePicker customDatePicker) {
        this.datePicker = customDatePicker;
    }

    public void onClick(View view) {
        // The handler is called before the dialog closes, so it receives the final selection even
        // if dismissing triggers other callbacks.
        this.datePicker.handler.handle(this.datePicker.mSimpleDateFormat.format(this.datePicker.selectedCalender.getTime()), this.datePicker.resultStatus);
        this.datePicker.datePickerDialog.dismiss();
    }
}
