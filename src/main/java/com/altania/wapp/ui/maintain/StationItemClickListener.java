/*
 * Forwards each NoDoubleItemClick callback, with all four arguments, to
 * MiantainStationListNew.setItemClick, so the click logic lives in the activity.
 */
package com.altania.wapp.ui.maintain;

import android.view.View;
import android.widget.AdapterView;

class StationItemClickListener extends NoDoubleItemClickListener {
    StationItemClickListener(MiantainStationListNew instance) {
        stationList = instance;
    }

    @Override
    public void NoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
        stationList.setItemClick(parent, view, position, id);
    }

    private final MiantainStationListNew stationList;
}
