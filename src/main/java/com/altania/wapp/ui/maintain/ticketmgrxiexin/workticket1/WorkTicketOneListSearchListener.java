/*
 * Reacts to a submitted search by showing loading and restarting the list through
 * resetRequestData; the searchStr argument itself is not read here.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomSearchview;

class WorkTicketOneListSearchListener implements CustomSearchview.ICustomSearchListener {

    private final WorkTicketOneListActivity activity;

    WorkTicketOneListSearchListener(WorkTicketOneListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearch(String searchStr) {
        activity.showLoading();
        activity.resetRequestData();
    }
}
