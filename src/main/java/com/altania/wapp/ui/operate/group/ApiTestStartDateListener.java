/*
 * Receives the picked start date for ApiTestActivity. It keeps the start from being later than
 * endDate, shows the date formatted, and stores startTime derived from that text.
 */
package com.altania.wapp.ui.operate.group;

import android.widget.Toast;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.operate.center.DatePickerDialog;

class ApiTestStartDateListener implements DatePickerDialog.OnDateFinish {

    final ApiTestActivity activity;

    ApiTestStartDateListener(ApiTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateListener(long timeMill) {
        activity.startDate = timeMill;
        // A start after the end is pulled back to the end with a toast saying the end cannot be
        // earlier; e.g. end on day 10 and a pick of day 12 store day 10.
        if (activity.endDate < activity.startDate) {
            activity.startDate = activity.endDate;
            Toast.makeText(activity, "结束时间不能小于起始时间",
                    Toast.LENGTH_SHORT).show();
        }
        String time = Utils.getFormatTimeYYMMDD(activity.startDate);
        activity.tvStartTime.setText(time);
        Log.i("time-----------", timeMill + " = " + time);

        // startTime comes from the displayed string, so it reflects the clamped date, while the
        // log shows the raw pick.
        activity.startTime = activity.getFormatTime(time);
    }

}
