/*
 * Reacts to a province choice broadcast. It stores the chosen id and name and shows the name, then
 * clears the station choice, resets the paging state and reloads the data.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class ProvinceChangeReceiver extends BroadcastReceiver {
    final ConnectedScheduleActivity activity;

    ProvinceChangeReceiver(ConnectedScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // The sender must put checked_id and checked_name in the extras; a missing key leaves
            // the field null.
            activity.mCheckProvinceId = bundle.getString("checked_id");
            activity.mCheckProvinceName = bundle.getString("checked_name");
            activity.mTvProvince.setText(activity.mCheckProvinceName);

            // 重置电站信息
            activity.mCheckStationId = "";
            // The station is cleared because its id and name were picked under the previous
            // province.
            activity.mCheckStationName = "";
            activity.mTvStation.setText(activity.mCheckStationName);

            // 重置页面信息
            activity.resetRefreshStatus();
            activity.requestData();
        }
    }
}
