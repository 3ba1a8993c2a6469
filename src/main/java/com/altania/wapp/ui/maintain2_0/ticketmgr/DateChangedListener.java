/*
 * Keeps the date picker within the dialog's bounds. On every date change it rebuilds the full
 * date-time at minute precision from the time picker's current hour and minute. Only a value
 * outside mStartTime or mEndTime is corrected and pushed back through setDateTime.
 */
package com.altania.wapp.ui.maintain2_0.ticketmgr;

import android.widget.DatePicker;

import java.util.Calendar;

/**日期时间选择dialog中日期变化的监听
 */
class DateChangedListener implements DatePicker.OnDateChangedListener {
    final DateTimePickerDialog dialog;

    DateChangedListener(DateTimePickerDialog dateTimePickerDialog) {
        this.dialog = dateTimePickerDialog;
    }

    public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
        // 通过日历将天内的秒和毫秒设置为0
        Calendar tmp = Calendar.getInstance();
        tmp.set(year, month, day, dialog.mTimePicker.getCurrentHour(), dialog.mTimePicker.getCurrentMinute());
        tmp.set(Calendar.SECOND, 0);
        tmp.set(Calendar.MILLISECOND, 0);

        // 如果当前日期比开始日期早，那么重新设置日期
        if (dialog.mStartTime != null) {
            if (tmp.before(dialog.mStartTime)) {
                // 除非开始时间与结束时间相差不足一分钟且分钟数相同，否则取开始时间后一分钟
                if ((dialog.mEndTime == null) || (dialog.mEndTime.getTimeInMillis() - dialog.mStartTime.getTimeInMillis() >= 60 * 1000)
                        || (dialog.mStartTime.get(Calendar.MINUTE) != dialog.mEndTime.get(Calendar.MINUTE))) {
                    // Adds one minute to the exact start instant, seconds included: a start of
                    // 10:15:30 becomes 10:16:30. In the excepted case, tmp keeps the picked value
                    // that is still earlier than the start.
                    tmp.setTimeInMillis(dialog.mStartTime.getTimeInMillis() + 60 * 1000);
                }
                dialog.setDateTime(tmp);
                return;
            }
        }
        // 如果当前日期比结束日期晚，那么重新设置日期
        if (dialog.mEndTime != null) {
            if (tmp.after(dialog.mEndTime)) {
                // Copies the end instant into tmp rather than reusing the bound object.
                tmp.setTimeInMillis(dialog.mEndTime.getTimeInMillis());
                dialog.setDateTime(tmp);
                return;
            }
        }
    }
}
