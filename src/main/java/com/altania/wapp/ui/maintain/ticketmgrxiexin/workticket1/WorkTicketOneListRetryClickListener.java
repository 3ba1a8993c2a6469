/*
 * Retry button on the empty view. It hides the keyboard, shows loading, hides the empty view and
 * restarts the list request through resetRequestData.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import android.view.View;

class WorkTicketOneListRetryClickListener implements View.OnClickListener {

    private final WorkTicketOneListActivity activity;

    WorkTicketOneListRetryClickListener(WorkTicketOneListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard();
        activity.showLoading();
        activity.llEmpty.setVisibility(View.GONE);
        activity.resetRequestData();
    }
}
