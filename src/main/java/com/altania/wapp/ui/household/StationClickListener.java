/*
 * Bound to one station row. When clicked, it opens that station through the activity held by the
 * HouseholdStationAdapter. The station is fixed when the listener is built, so a rebound row needs
 * a new listener.
 */
package com.altania.wapp.ui.household;

import android.view.View;

import com.altania.wapp.business.household.HouseholdStationInfo;

class StationClickListener implements View.OnClickListener {
    final HouseholdOverviewActivity.HouseholdStationAdapter holder;
    final HouseholdStationInfo mStationInfo;

    StationClickListener(HouseholdOverviewActivity.HouseholdStationAdapter holder, HouseholdStationInfo mStationInfo) {
        this.holder = holder;
        this.mStationInfo = mStationInfo;
    }

    @Override
    public void onClick(View v) {
        holder.activity.jumpToStation(mStationInfo);
    }
}
