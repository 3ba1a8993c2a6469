/*
 * Starts a search from the custom search view by showing loading and calling
 * requestTodoList(false); the text argument itself is not used here.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomSearchview;

class TodoSearchListener implements CustomSearchview.ICustomSearchListener {
    final WorkTicketTwoActivity3 activity;

    TodoSearchListener(WorkTicketTwoActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onSearch(String text) {
        activity.showLoading();
        activity.requestTodoList(false);
    }
}
