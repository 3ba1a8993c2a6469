/*
 * Applies a broadcast region choice to the station report. It reads check_id and check_name from
 * the intent extras, shows the name in tvProvince, calls resetRefreshStatues and requests data. A
 * null intent is ignored, but the extras bundle is read without a null check.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class RestrictedReportStationSelectReceiver extends BroadcastReceiver {
    final RestrictedReportStationFragment fragment;

    RestrictedReportStationSelectReceiver(RestrictedReportStationFragment restrictedReportStationFragment) {
        this.fragment = restrictedReportStationFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            fragment.checkedId = bundle.getString("check_id");
            fragment.checkedName = bundle.getString("check_name");

            fragment.tvProvince.setText(fragment.checkedName);
            fragment.resetRefreshStatues();
            fragment.requestData();
        }
    }
}
