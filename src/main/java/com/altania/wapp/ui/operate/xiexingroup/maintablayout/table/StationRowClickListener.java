/*
 * Makes a tap anywhere on a station row toggle that station's selection, keeping the bean flag and
 * the row checkbox in step.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.view.View;

import com.altania.wapp.business.group.DomainStationListBean;

class StationRowClickListener implements View.OnClickListener {
    final SearchStationAdapter adapter;
    final DomainStationListBean.Station station;
    final SearchStationAdapter.StationViewHolder holder;

    StationRowClickListener(SearchStationAdapter adapter,
                            DomainStationListBean.Station station, SearchStationAdapter.StationViewHolder holder) {
        this.adapter = adapter;
        this.station = station;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The bean flag is flipped first and then copied to the checkbox, so the box always ends
        // up showing the model state.
        station.setChcked(!station.isChcked());
        holder.checkBox.setChecked(station.isChcked());
    }
}
