/*
 * Opens the month picker when dateType is "2" and the year picker for any other value, anchored to
 * the tapped view.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.view.View;

class MarketDealingDateClickListener implements View.OnClickListener {
    final MarketDealingActivity activity;

    MarketDealingDateClickListener(MarketDealingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // dateType must not be null here, or equals throws.
        if (activity.dateType.equals("2")) {
            activity.mDateMonthWindow.showPopupWindow(v);
        } else {
            activity.mDateYearWindow.showPopupWindow(v);
        }
    }
}
