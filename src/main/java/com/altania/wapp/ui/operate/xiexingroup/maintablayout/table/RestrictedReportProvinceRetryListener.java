/*
 * Retry click handler for the province restricted report. It resets the fragment's refresh state
 * and then requests data again, in that order, so the new request starts from the reset state.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.view.View;

class RestrictedReportProvinceRetryListener implements View.OnClickListener {
    final RestrictedReportProvinceFragment fragment;

    RestrictedReportProvinceRetryListener(RestrictedReportProvinceFragment restrictedReportProvinceFragment) {
        this.fragment = restrictedReportProvinceFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.resetRefreshStatus();
        fragment.requestData();

    }
}
