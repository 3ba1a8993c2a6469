/*
 * Retries after an empty result. It hides the keyboard, shows the loading indicator, hides the
 * llEmpty placeholder and then restarts the request through resetRequestData.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import android.view.View;

class TodoEmptyRetryListener implements View.OnClickListener {
    final OpreateTicketTodoActivity activity;

    TodoEmptyRetryListener(OpreateTicketTodoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mSearchView.hideKeyboard(activity);
        activity.showLoading();
        activity.llEmpty.setVisibility(View.GONE);
        activity.resetRequestData();
    }
}
