/*
 * Keeps the date picker within the dialog's bounds. When the date changes, it combines the new
 * date with the current time-picker value at whole minutes. If the result falls before mStartTime
 * or after mEndTime, it computes a corrected value and hands it to dialog.setDateTime; values
 * inside the bounds are left alone.
 */
package com.altania.wapp.ui.maintain.ticketmgr;

import android.widget.DatePicker;

import java.util.Calendar;

/**
 * 时间选择框——日期改变事件监听器
 */
class DateChangedListener implements DatePicker.OnDateChangedListener
{
    final DateTimePickerDialog dialog;

    DateChangedListener(DateTimePickerDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthOfYear, dayOfMonth,
            dialog.mTimePicker.getCurrentHour(),
            dialog.mTimePicker.getCurrentMinute());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // 边界条件，超过首尾时间则顶到首尾
        if (dialog.mStartTime != null && calendar.before(dialog.mStartTime))
        {
            // 除非首尾时间的间隔小于1min并且分钟相同，否则时间取开始时间后1min。
            if (dialog.mEndTime == null
                || dialog.mEndTime.getTimeInMillis() - dialog.mStartTime.getTimeInMillis() >= 60000
                || dialog.mStartTime.get(Calendar.MINUTE) != dialog.mEndTime.get(Calendar.MINUTE))
            {
                // For example, with a start of 10:05:30 and an end at least one minute later,
                // choosing an earlier day gives 10:06:30 on the start's day. Only when the two
                // bounds are less than a minute apart and share a minute field does the calendar
                // keep the picked, earlier value.
                calendar.setTimeInMillis(dialog.mStartTime.getTimeInMillis() + 60000);
            }

            dialog.setDateTime(calendar);
        }
        else if (dialog.mEndTime != null && calendar.after(dialog.mEndTime))
        {
            // Values past the end are snapped exactly to mEndTime.
            calendar.setTimeInMillis(dialog.mEndTime.getTimeInMillis());
            dialog.setDateTime(calendar);
        }
    }
}
