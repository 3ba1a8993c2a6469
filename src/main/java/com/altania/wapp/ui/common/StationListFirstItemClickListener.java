/*
 * Handles a tap on the first station-list popup entry. When onSelectFinish is registered, it
 * reports the station_list text with index 1; otherwise the tap is ignored.
 */
package com.altania.wapp.ui.common;

import android.view.View;

import com.altania.wapp.R;

class StationListFirstItemClickListener implements View.OnClickListener {
    final StationListPopupWindow window;

    StationListFirstItemClickListener(StationListPopupWindow window) {
        this.window = window;
    }

    public void onClick(View view) {
        if(this.window.onSelectFinish != null) {
            this.window.onSelectFinish.selectItem(this.window.mContext.getResources().getString(R.string.station_list), 1);
        }
    }
}
