/*
 * Applies a date picked for the alarm filter: flag 1 sets the start and flag 2 the end. Each is
 * converted to milliseconds and shown in its text view; a start after the end or an end before the
 * start is rejected with a toast.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout;

import android.widget.Toast;

import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomDatePicker;

class AlarmDateResultHandler implements CustomDatePicker.ResultHandler{
    final MainTabLayoutActivity activity;
    AlarmDateResultHandler(MainTabLayoutActivity activity){
        this.activity = activity;
    }
    @Override
    public void handle(String time, int flag) {
        if (1 == flag) {//1表示起始时间、2表示结束时间
            // An alarmEnd of 0 counts as unset, so any start is accepted. Once an end is chosen, a
            // later start only shows the toast and keeps the old start.
            if (Utils.getMillisFromYYMMDDHHmm(time) > activity.alarmEnd && activity.alarmEnd != 0) {
                Toast.makeText(activity, "起始时间不能大于截止时间", Toast.LENGTH_SHORT).show();
            } else {
                activity.alarmStart = Utils.getMillisFromYYMMDDHHmm(time);
                activity.alarmDateStart.setText(Utils.getLongTimeYYMMDDHHmmss4(activity.alarmStart));
            }
        } else if (2 == flag) {
            //结束时间时
            if (Utils.getMillisFromYYMMDDHHmm(time) < activity.alarmStart) {
                // The end has no unset case: with alarmStart still 0, any later time passes, and
                // an end equal to the start is accepted. Flags other than 1 and 2 are ignored.
                Toast.makeText(activity, "截止时间不能小于起始时间", Toast.LENGTH_SHORT).show();
            } else {
                activity.alarmEnd = Utils.getMillisFromYYMMDDHHmm(time);
                activity.alarmDateEnd.setText(Utils.getLongTimeYYMMDDHHmmss4(activity.alarmEnd));
            }
        }
    }
}
