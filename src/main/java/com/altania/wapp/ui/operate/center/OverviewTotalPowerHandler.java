/*
 * Writes a Double total into one of the activity's two text views, formatted with the grouping
 * pattern ###,###. what 1 updates the month total and what 2 the day total; other codes are
 * ignored. message.obj must be a Double, or the cast throws.
 */
package com.altania.wapp.ui.operate.center;

import android.os.Handler;
import android.os.Message;

class OverviewTotalPowerHandler extends Handler {
    final OverviewActivity activity;

    OverviewTotalPowerHandler(OverviewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
            case 1:
                this.activity.setUiAndData(this.activity.mTvMonthTotalPower, (Double)message.obj, "###,###", "");
                return;
            case 2:
                this.activity.setUiAndData(this.activity.mTvDayTotalPower, (Double)message.obj, "###,###", "");
            default:
        }
    }
}
