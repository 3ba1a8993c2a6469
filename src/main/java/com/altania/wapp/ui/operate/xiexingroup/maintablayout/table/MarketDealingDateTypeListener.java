/*
 * Switches the market-dealing screen between yearly ("1") and monthly ("2") views when the radio
 * selection changes. It resets date to currentYear or lastMonth and requests fresh data.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.widget.RadioGroup;

import com.altania.wapp.R;

class MarketDealingDateTypeListener implements RadioGroup.OnCheckedChangeListener {
    final MarketDealingActivity activity;

    MarketDealingDateTypeListener(MarketDealingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_market_dealing_year:
                activity.dateType = "1";
                activity.date = activity.currentYear;
                activity.requestData();
                break;
            case R.id.rb_market_dealing_month:
                activity.dateType = "2";
                activity.date = activity.lastMonth;
                activity.requestData();
                break;
            default:
                break;
        }
        // This runs even for an unknown id, in which case date keeps its earlier value. Because it
        // comes after requestData, the label is set once the request has been started.
        activity.setShowDate(activity.date);
    }
}
