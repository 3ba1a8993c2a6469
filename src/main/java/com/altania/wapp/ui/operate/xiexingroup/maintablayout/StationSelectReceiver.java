/*
 * Copies a station choice from a broadcast into the activity. The check_id and check_name extras
 * are stored in checkedId and checkedName, then shown in the two station text views.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 站点选择广播接收器
 */
class StationSelectReceiver extends BroadcastReceiver {

    final MainTabLayoutActivity activity;

    StationSelectReceiver(MainTabLayoutActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                return;
            }
            // The fields are set before the views, so checkedId and checkedName match what the
            // views display.
            activity.checkedId = extras.getString("check_id");
            activity.checkedName = extras.getString("check_name");
            activity.selectStation.setText(activity.checkedName);
            activity.selectStationId.setText(activity.checkedId);
        }
    }
}
