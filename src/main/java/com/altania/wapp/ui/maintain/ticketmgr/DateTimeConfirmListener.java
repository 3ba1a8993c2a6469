/*
 * Handles the OK button of DateTimePickerDialog. It builds a time from the date picker and the
 * time picker, clamps it to the dialog's mStartTime and mEndTime, and writes it formatted into
 * mEditText.
 */
package com.altania.wapp.ui.maintain.ticketmgr;

import android.content.DialogInterface;

import com.altania.wapp.platform.util.Utils;

import java.util.Calendar;

/**
 * 时间选择框——确定事件监听器
 */
class DateTimeConfirmListener implements DialogInterface.OnClickListener
{
    final DateTimePickerDialog dialog;
    
    DateTimeConfirmListener(DateTimePickerDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        // 先清除选择器焦点，再读取选择器中的值
        dialog.clearNumberPickerFocus(dialog.mDatePicker);
        dialog.clearNumberPickerFocus(dialog.mTimePicker);

        Calendar calendar = Calendar.getInstance();
        calendar.set(dialog.mDatePicker.getYear(),
            dialog.mDatePicker.getMonth(),
            dialog.mDatePicker.getDayOfMonth(),
            dialog.mTimePicker.getCurrentHour(),
            dialog.mTimePicker.getCurrentMinute());
        // Seconds and milliseconds are zeroed, so the picked minute is compared with a bound that
        // may have seconds. For example, picking 10:05 against a start of 10:05:30 counts as
        // earlier, and the start value, seconds included, is written instead.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // 取值边界条件判断，避免取值超过首尾
        if (dialog.mStartTime != null && calendar.before(dialog.mStartTime))
        {
            calendar = dialog.mStartTime;
        }

        // Each bound is optional; when it is null, the picked value is not limited on that side.
        if (dialog.mEndTime != null && calendar.after(dialog.mEndTime))
        {
            calendar = dialog.mEndTime;
        }

        // 设置时间
        dialog.mEditText.setText(Utils.getFormatTimeYYMMDDHHmmss2(calendar.getTimeInMillis()));
    }
}
