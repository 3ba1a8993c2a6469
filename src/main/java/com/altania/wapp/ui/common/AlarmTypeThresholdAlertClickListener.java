/*
 * Handles a tap on the threshold-crossing entry of the alarm-type popup. It reports that text with
 * index 2 to onSelectFinish, but only when the callback is set.
 */
package com.altania.wapp.ui.common;

import android.view.View;

import com.altania.wapp.R;

class AlarmTypeThresholdAlertClickListener implements View.OnClickListener {
    final AlarmTypePopupWindow window;

    AlarmTypeThresholdAlertClickListener(AlarmTypePopupWindow window) {
        this.window = window;
    }

    public void onClick(View view) {
        if(this.window.onSelectFinish != null) {
            this.window.onSelectFinish.selectItem(this.window.mContext.getResources().getString(R.string.threshold_crossing_alert), 2);
        }
    }
}
