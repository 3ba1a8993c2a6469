/*
 * Closes the alarm list screen by finishing StationAlarmListActivity whenever the attached view is
 * clicked.
 */
package com.altania.wapp.ui.household;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final StationAlarmListActivity activity;
    BackClickListener(StationAlarmListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
