/*
 * Handles the first entry of the alarm-type popup. It reports index 1 to onSelectFinish and picks
 * its label from a LocalData flag; it does nothing when no callback is set.
 */
package com.altania.wapp.ui.common;

import android.view.View;

import com.altania.wapp.R;
import com.altania.wapp.platform.util.LocalData;

class AlarmTypeAbnormalAlarmClickListener implements View.OnClickListener {
    final AlarmTypePopupWindow window;

    AlarmTypeAbnormalAlarmClickListener(AlarmTypePopupWindow window) {
        this.window = window;
    }

    public void onClick(View view) {
        if(this.window.onSelectFinish != null) {
            // When getIs630Node is true the label is abnormal_alarm; otherwise it is
            // equipment_alarm. Both cases report index 1.
            if(LocalData.getInstance().getIs630Node()) {
                this.window.onSelectFinish.selectItem(this.window.mContext.getResources().getString(R.string.abnormal_alarm), 1);
            }
            else {
                this.window.onSelectFinish.selectItem(this.window.mContext.getResources().getString(R.string.equipment_alarm), 1);
            }
        }
    }
}
