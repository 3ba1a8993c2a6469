/*
 * Restarts the connected schedule list on tap. resetRefreshStatus runs before requestData so that
 * the request sees the reset state.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.view.View;

class ConnectedScheduleRefreshListener implements View.OnClickListener {
    final ConnectedScheduleActivity activity;

    ConnectedScheduleRefreshListener(ConnectedScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resetRefreshStatus();
        activity.requestData();
    }
}
