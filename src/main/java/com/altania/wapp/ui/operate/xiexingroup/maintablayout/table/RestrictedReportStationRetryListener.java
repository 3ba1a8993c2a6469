/*
 * Retry click handler for the station restricted report. It calls resetRefreshStatues and then
 * requestData, so the repeated request starts from the reset state.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.view.View;

class RestrictedReportStationRetryListener implements View.OnClickListener {
    final RestrictedReportStationFragment fragment;

    RestrictedReportStationRetryListener(RestrictedReportStationFragment restrictedReportStationFragment) {
        this.fragment = restrictedReportStationFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.resetRefreshStatues();
        fragment.requestData();
    }
}
