/*
 * Behaves like the plain second-item listener. It reports alarm_summary with index 2 to
 * onSelectFinish, but only when that callback exists.
 */
package com.altania.wapp.ui.common;

import android.view.View;

import com.altania.wapp.R;

class StationListSecondItemAltClickListener implements View.OnClickListener {
    final StationListPopupWindow window;

    StationListSecondItemAltClickListener(StationListPopupWindow window) {
        this.window = window;
    }

    public void onClick(View view) {
        if(this.window.onSelectFinish != null) {
            this.window.onSelectFinish.selectItem(this.window.mContext.getResources().getString(R.string.alarm_summary), 2);
        }
    }
}
