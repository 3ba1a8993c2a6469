/*
 * Handles the third entry of the alarm-type popup. When onSelectFinish is registered, it always
 * reports index 3, but the label depends on a flag in LocalData.
 */
package com.altania.wapp.ui.common;

import android.view.View;

import com.altania.wapp.R;
import com.altania.wapp.platform.util.LocalData;

class AlarmTypeOnlineDiagnosticClickListener implements View.OnClickListener {
    final AlarmTypePopupWindow window;

    AlarmTypeOnlineDiagnosticClickListener(AlarmTypePopupWindow window) {
        this.window = window;
    }

    public void onClick(View view) {
        if(this.window.onSelectFinish != null) {
            // When getMaintainImproveIn is true the label is online_diagnostic; otherwise it is
            // inefficiency_alarm. The index stays 3 either way, so the receiver sees the same slot
            // under two names.
            if(LocalData.getInstance().getMaintainImproveIn()) {
                this.window.onSelectFinish.selectItem(this.window.mContext.getResources().getString(R.string.online_diagnostic), 3);
            }
            else {
                this.window.onSelectFinish.selectItem(this.window.mContext.getResources().getString(R.string.inefficiency_alarm), 3);
            }
        }
    }
}
