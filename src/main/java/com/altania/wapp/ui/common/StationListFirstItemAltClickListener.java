/*
 * Gives the same result as the plain first-item listener. It reports station_list with index 1 to
 * onSelectFinish, but only when that callback exists.
 */
package com.altania.wapp.ui.common;

import android.view.View;

import com.altania.wapp.R;

class StationListFirstItemAltClickListener implements View.OnClickListener {
    final StationListPopupWindow window;

    StationListFirstItemAltClickListener(StationListPopupWindow window) {
        this.window = window;
    }

    public void onClick(View view) {
        if(this.window.onSelectFinish != null) {
            this.window.onSelectFinish.selectItem(this.window.mContext.getResources().getString(R.string.station_list), 1);
        }
    }
}
