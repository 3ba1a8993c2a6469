/*
 * A click on the refresh view shows loading and then calls resetRequestData, the same two steps
 * that a search takes.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import android.view.View;

class PersonChooseRefreshClickListener implements View.OnClickListener {

    final PersonChooseActivity activity;

    PersonChooseRefreshClickListener(PersonChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showLoading();
        activity.resetRequestData();
    }
}
