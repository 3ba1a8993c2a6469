/*
 * On every click, passes the activity's menu view to its popup window's show method; both fields
 * are read at click time, so they must be set before the first click.
 */
package com.altania.wapp.ui.maintain2_0.alarmmgr;

import android.view.View;

class AlarmListMenuClickListener implements View.OnClickListener {
    final AlarmmgrListActivity activity;

    AlarmListMenuClickListener(AlarmmgrListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.mPopupWindow.show(this.activity.mMenu);
    }
}
