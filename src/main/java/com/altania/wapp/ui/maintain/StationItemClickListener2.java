/*
 * Works exactly like StationItemClickListener: every NoDoubleItemClick call passes its arguments
 * straight to MiantainStationListNew.setItemClick.
 */
package com.altania.wapp.ui.maintain;

import android.view.View;
import android.widget.AdapterView;

class StationItemClickListener2 extends NoDoubleItemClickListener {
    StationItemClickListener2(MiantainStationListNew instance) {
        stationList = instance;
    }

    @Override
    public void NoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
        stationList.setItemClick(parent, view, position, id);
    }

    private final MiantainStationListNew stationList;
}
