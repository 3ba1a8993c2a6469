/*
 * Restarts the to-do list request through resetRequestData each time the search view fires
 * onSearch. The searchContent argument itself is not passed on.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomSearchview;

class TodoSearchListener implements CustomSearchview.ICustomSearchListener {
    final OpreateTicketTodoActivity activity;

    TodoSearchListener(OpreateTicketTodoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearch(String searchContent) {
        activity.resetRequestData();
    }
}
