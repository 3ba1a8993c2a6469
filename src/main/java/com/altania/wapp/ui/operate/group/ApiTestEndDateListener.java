/*
 * Receives the picked end date for ApiTestActivity, raising it to startDate if earlier, with a
 * toast. It then shows the date formatted and derives endTime from that text.
 */
package com.altania.wapp.ui.operate.group;

import android.widget.Toast;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.operate.center.DatePickerDialog;

class ApiTestEndDateListener implements DatePickerDialog.OnDateFinish {

    final ApiTestActivity activity;

    ApiTestEndDateListener(ApiTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateListener(long timeMill) {
        activity.endDate = timeMill;
        // E.g. start on day 10 and a pick of day 8 store day 10; equal dates pass unchanged.
        if (activity.endDate < activity.startDate) {
            activity.endDate = activity.startDate;
            Toast.makeText(activity, "结束时间不能小于起始时间",
                    Toast.LENGTH_SHORT).show();
        }
        String time = Utils.getFormatTimeYYMMDD(activity.endDate);
        activity.tvEndTime.setText(time);
        Log.i("time-----------", timeMill + " = " + time);
        // endTime is derived from the formatted string, so it matches what the view shows after
        // clamping.
        activity.endTime = activity.getFormatTime(time);
    }
}
