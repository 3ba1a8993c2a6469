/*
 * Requests the market-dealing data again with the activity's current date settings when the
 * refresh view is tapped.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.view.View;

class MarketDealingRefreshClickListener implements View.OnClickListener {
    final MarketDealingActivity activity;

    MarketDealingRefreshClickListener(MarketDealingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestData();
    }
}
