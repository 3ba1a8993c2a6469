/*
 * Runs the same bounds check as DateChangedListener when the time picker changes, combining the
 * new hour and minute with the date picker's current date.
 */
package com.altania.wapp.ui.maintain2_0.ticketmgr;

import android.widget.TimePicker;

import java.util.Calendar;

class TimeChangedListener implements TimePicker.OnTimeChangedListener {
    final DateTimePickerDialog dialog;

    TimeChangedListener(DateTimePickerDialog dateTimePickerDialog) {
        this.dialog = dateTimePickerDialog;
    }

    public void onTimeChanged(TimePicker view, int hour, int minute) {
        Calendar tmp = Calendar.getInstance();
        tmp.set(dialog.mDatePicker.getYear(), dialog.mDatePicker.getMonth(), dialog.mDatePicker.getDayOfMonth(), hour, minute);
        tmp.set(Calendar.SECOND, 0);
        tmp.set(Calendar.MILLISECOND, 0);

        // 判断是否在有效时间内
        if (dialog.mStartTime != null) {
            // 当前时间处于开始时间之前的情况
            if (tmp.before(dialog.mStartTime)) {
                // 将精度转换成分钟
                tmp.setTimeInMillis(dialog.mStartTime.getTimeInMillis() / 60 / 1000 * 60 * 1000);
                // Integer division truncates the start to its whole minute, so 10:15:30.500 gives
                // 10:15:00.000. Only a start with nonzero seconds or milliseconds is still ahead
                // of the truncated value and goes through the one-minute rule; a start of exactly
                // 10:15:00 is used as is.
                if (tmp.before(dialog.mStartTime)) {
                    // 除非开始时间与结束时间相差不足一分钟且分钟数相同，否则取开始时间后一分钟
                    if ((dialog.mEndTime == null) || (dialog.mEndTime.getTimeInMillis() - dialog.mStartTime.getTimeInMillis() >= 60 * 1000)
                            || (dialog.mStartTime.get(Calendar.MINUTE) != dialog.mEndTime.get(Calendar.MINUTE))) {
                        // Unlike DateChangedListener, the excepted case here keeps the truncated
                        // start minute rather than the picked time.
                        tmp.setTimeInMillis(dialog.mStartTime.getTimeInMillis() + 60 * 1000);
                    }
                }
                dialog.setDateTime(tmp);
                return;
            }
        }
        // 当前时间超出了结束时间的情况
        if (dialog.mEndTime != null) {
            if (tmp.after(dialog.mEndTime)) {
                tmp.setTimeInMillis(dialog.mEndTime.getTimeInMillis());
                dialog.setDateTime(tmp);
                return;
            }
        }
    }
    
}
