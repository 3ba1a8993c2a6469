/*
 * Restarts the person list load when a search is submitted. It shows the loading state first and
 * then calls resetRequestData on PersonChooseActivity.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomSearchview;

class PersonChooseSearchListener implements CustomSearchview.ICustomSearchListener {

    final PersonChooseActivity activity;

    PersonChooseSearchListener(PersonChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearch(String result) {
        activity.showLoading();
        activity.resetRequestData();
    }
}
