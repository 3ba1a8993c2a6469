/*
 * Keeps the time picker within the dialog's bounds. The new hour and minute are combined with the
 * date-picker value at whole minutes. If the result falls before mStartTime, it is raised; if it
 * falls after mEndTime, it is lowered. In either case the corrected value is handed to
 * dialog.setDateTime.
 */
package com.altania.wapp.ui.maintain.ticketmgr;

import android.widget.TimePicker;

import java.util.Calendar;

/**
 * 时间选择框——时间改变事件监听器
 */
class TimeChangedListener implements TimePicker.OnTimeChangedListener
{
    final DateTimePickerDialog dialog;

    TimeChangedListener(DateTimePickerDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute)
    {
        // 当前时间
        Calendar calendar = Calendar.getInstance();
        calendar.set(dialog.mDatePicker.getYear(),
            dialog.mDatePicker.getMonth(),
            dialog.mDatePicker.getDayOfMonth(),
            hourOfDay,
            minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // 边界条件，超过首尾时间则顶到首尾
        if (dialog.mStartTime != null && calendar.before(dialog.mStartTime))
        {
            // 取开始时间所在的整分钟
            calendar.setTimeInMillis(dialog.mStartTime.getTimeInMillis() / 60000 * 60000);
            // Rounding down leaves the value before the start whenever the start has seconds. For
            // example, a start of 10:05:30 becomes 10:05:00, which is still earlier, so the time
            // moves to 10:06:30. A start of exactly 10:05:00 stays at 10:05:00. If the two bounds
            // are under a minute apart within the same minute, the rounded-down value is kept.
            if (calendar.before(dialog.mStartTime))
            {
                // 除非首尾时间的间隔小于1min并且分钟相同，否则时间取开始时间后1min。
                if (dialog.mEndTime == null
                    || dialog.mEndTime.getTimeInMillis() - dialog.mStartTime.getTimeInMillis() >= 60000
                    || dialog.mStartTime.get(Calendar.MINUTE) != dialog.mEndTime.get(Calendar.MINUTE))
                {
                    calendar.setTimeInMillis(dialog.mStartTime.getTimeInMillis() + 60000);
                }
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
