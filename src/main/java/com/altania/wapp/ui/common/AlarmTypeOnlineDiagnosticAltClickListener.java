/*
 * Matches AlarmTypeOnlineDiagnosticClickListener. When a callback is set, it reports index 3,
 * labelled online_diagnostic or inefficiency_alarm.
 */
package com.altania.wapp.ui.common;

import android.view.View;

import com.altania.wapp.R;
import com.altania.wapp.platform.util.LocalData;

class AlarmTypeOnlineDiagnosticAltClickListener implements View.OnClickListener {
    final AlarmTypePopupWindow window;

    AlarmTypeOnlineDiagnosticAltClickListener(AlarmTypePopupWindow window) {
        this.window = window;
    }

    public void onClick(View view) {
        if(this.window.onSelectFinish != null) {
            // The LocalData getMaintainImproveIn flag is read on every tap, so a change to the
            // flag applies to the next selection.
            if(LocalData.getInstance().getMaintainImproveIn()) {
                this.window.onSelectFinish.selectItem(this.window.mContext.getResources().getString(R.string.online_diagnostic), 3);
            }
            else {
                this.window.onSelectFinish.selectItem(this.window.mContext.getResources().getString(R.string.inefficiency_alarm), 3);
            }
        }
    }
}
