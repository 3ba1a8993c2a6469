/*
 * Resets the holding fragment's refresh state and then requests data when the refresh view is
 * tapped. The reset comes first, so the request starts from the reset state.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.view.View;

class HoldingRefreshClickListener implements View.OnClickListener {
    final RestrictedReportHoldingFragment fragment;

    HoldingRefreshClickListener(RestrictedReportHoldingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.resetRefreshStatus();
        fragment.requestData();
    }
}
