/*
 * Gives the same result as the threshold-alert listener. It sends the threshold_crossing_alert
 * text with index 2 to onSelectFinish, and only does so when the callback exists.
 */
package com.altania.wapp.ui.common;

import android.view.View;

import com.altania.wapp.R;

class AlarmTypeThresholdCrossingClickListener implements View.OnClickListener {
    final AlarmTypePopupWindow window;

    AlarmTypeThresholdCrossingClickListener(AlarmTypePopupWindow window) {
        this.window = window;
    }

    public void onClick(View view) {
        if(this.window.onSelectFinish != null) {
            this.window.onSelectFinish.selectItem(this.window.mContext.getResources().getString(R.string.threshold_crossing_alert), 2);
        }
    }
}
