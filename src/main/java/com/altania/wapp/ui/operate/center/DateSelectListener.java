/*
 * When the date picker reports a chosen time in milliseconds, shows it as text in the activity's
 * date field and requests that day's data for the operation ID taken from the launching intent.
 */
package com.altania.wapp.ui.operate.center;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;

class DateSelectListener implements DatePickerDialog.OnDateFinish {
    private final StationRunDailyActivity activity;

    DateSelectListener(StationRunDailyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateListener(long date) {
        String text = Utils.getFormatTimeYYMMDD2(date);

        activity.mTime.setText(text);
        Log.i("time-----------", date + " = " + text);
        // The ID is read from the intent on each pick rather than cached; a missing extra gives
        // null.
        String mOperationId = activity.getIntent().getStringExtra("OPERATION_ID");
        activity.requestInfos(mOperationId, date);
    }
}
