/*
 * Confirms the date-time dialog by combining both pickers into one Calendar at minute precision.
 * It clamps that value to the dialog's mStartTime and mEndTime and writes it to mEditText as
 * yyyy-MM-dd HH:mm:ss.
 */
package com.altania.wapp.ui.maintain2_0.ticketmgr;

import android.content.DialogInterface;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class ConfirmDateClickListener implements DialogInterface.OnClickListener {
    final DateTimePickerDialog dialog;

    ConfirmDateClickListener(DateTimePickerDialog dateTimePickerDialog) {
        this.dialog = dateTimePickerDialog;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Runs on both pickers before any of their values are read.
        this.dialog.clearNumberPickerFocus(this.dialog.mDatePicker);
        this.dialog.clearNumberPickerFocus(this.dialog.mTimePicker);
        Calendar tmp = Calendar.getInstance();
        tmp.set(this.dialog.mDatePicker.getYear(), this.dialog.mDatePicker.getMonth(), this.dialog.mDatePicker.getDayOfMonth(),
                this.dialog.mTimePicker.getCurrentHour(), this.dialog.mTimePicker.getCurrentMinute());
        tmp.set(Calendar.SECOND, 0);
        tmp.set(Calendar.MILLISECOND, 0);
        // 如果当前时间比开始时间早，那么取当前时间等于开始时间，即mStartTime
        if (this.dialog.mStartTime != null) {
            if (tmp.before(this.dialog.mStartTime)) {
                // Takes the bound itself, so its seconds survive: with mStartTime at 10:15:20 and
                // 10:00 picked, the text ends in 10:15:20. The end is checked second, so it wins
                // if the bounds cross.
                tmp = this.dialog.mStartTime;
            }
        }
        // 如果当前时间比结束时间晚，那么取当前时间等于结束时间，即mEndTime
        if (this.dialog.mEndTime != null) {
            if (tmp.after(this.dialog.mEndTime)) {
                tmp = this.dialog.mEndTime;
            }
        }
        String message = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(tmp.getTime());

        this.dialog.mEditText.setText(message);
    }
}
