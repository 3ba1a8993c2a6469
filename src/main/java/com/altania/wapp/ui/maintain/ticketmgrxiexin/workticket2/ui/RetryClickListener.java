/*
 * Lets the user retry from the empty view: shows loading, hides the empty view, then calls
 * refreshData.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final WorkTicketTwoActivity3 activity;

    RetryClickListener(WorkTicketTwoActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard();
        activity.showLoading();
        activity.llEmpty.setVisibility(View.GONE);
        activity.refreshData();
    }
}
