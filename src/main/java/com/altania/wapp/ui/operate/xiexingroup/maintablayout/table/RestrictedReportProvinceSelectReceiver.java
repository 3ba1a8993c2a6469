/*
 * Applies a region choice sent by broadcast to the province report. It copies checked_id and
 * checked_name from the intent extras into the fragment, shows the name in tvProvince, resets the
 * refresh state and requests data. A null intent is ignored, but the extras are read without a
 * null check, so senders must include them.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class RestrictedReportProvinceSelectReceiver extends BroadcastReceiver {

    final RestrictedReportProvinceFragment  fragment;

    RestrictedReportProvinceSelectReceiver(RestrictedReportProvinceFragment restrictedReportProvinceFragment) {
        this.fragment = restrictedReportProvinceFragment;;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            fragment.checkedId=bundle.getString("checked_id");
            fragment.checkedName = bundle.getString("checked_name");

            fragment.tvProvince.setText(fragment.checkedName);
            fragment.resetRefreshStatus();
            fragment.requestData();
        }
    }
}
