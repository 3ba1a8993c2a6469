/*
 * Handles a tap on the third station-list popup entry. When a callback is set, it sends the
 * online_diagnostic text with index 3 to onSelectFinish; with no callback it does nothing.
 */
package com.altania.wapp.ui.common;

import android.view.View;

import com.altania.wapp.R;

class StationListThirdItemClickListener implements View.OnClickListener {
    final StationListPopupWindow window;

    StationListThirdItemClickListener(StationListPopupWindow window) {
        this.window = window;
    }

    public void onClick(View view) {
        if(this.window.onSelectFinish != null) {
            this.window.onSelectFinish.selectItem(this.window.mContext.getResources().getString(R.string.online_diagnostic), 3);
        }
    }
}
