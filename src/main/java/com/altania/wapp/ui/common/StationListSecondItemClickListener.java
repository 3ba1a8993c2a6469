/*
 * Handles a tap on the second station-list popup entry. When a callback is set, it passes the
 * alarm_summary text with index 2 to onSelectFinish; with no callback it does nothing.
 */
package com.altania.wapp.ui.common;

import android.view.View;

import com.altania.wapp.R;

class StationListSecondItemClickListener implements View.OnClickListener {
    final StationListPopupWindow window;

    StationListSecondItemClickListener(StationListPopupWindow window) {
        this.window = window;
    }

    public void onClick(View view) {
        if(this.window.onSelectFinish != null) {
            this.window.onSelectFinish.selectItem(this.window.mContext.getResources().getString(R.string.alarm_summary), 2);
        }
    }
}
