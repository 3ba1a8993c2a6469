/*
 * Click handler that closes PatrolAlarmListActivity by calling finish.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final PatrolAlarmListActivity activity;

    FinishClickListener(PatrolAlarmListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
