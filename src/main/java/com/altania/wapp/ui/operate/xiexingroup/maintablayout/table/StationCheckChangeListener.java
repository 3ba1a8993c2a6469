/*
 * Copies a station row checkbox's new state into its station bean whenever the box changes,
 * whether a user or code toggled it, so the bean always mirrors the box.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.widget.CompoundButton;

import com.altania.wapp.business.group.DomainStationListBean;

class StationCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final SearchStationAdapter adapter;
    final DomainStationListBean.Station station;

    StationCheckChangeListener(SearchStationAdapter adapter,
                               DomainStationListBean.Station station) {
        this.adapter = adapter;
        this.station = station;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        station.setChcked(isChecked);
    }
}
