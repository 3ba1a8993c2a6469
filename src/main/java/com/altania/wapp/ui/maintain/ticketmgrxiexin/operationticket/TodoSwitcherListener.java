/*
 * Switches the list between to-do and done. The search text and the current rows are always
 * cleared first, and the empty list is pushed to the adapter. Flag 1 or 2 then sets the header
 * text and reqType and reloads through resetRequestData.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.ITodoSwitcherListener;

class TodoSwitcherListener implements ITodoSwitcherListener {
    final OpreateTicketTodoActivity activity;

    TodoSwitcherListener(OpreateTicketTodoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTodoSwitcher(int flag) {
        activity.mSearchView.setText("");
        activity.todoOrDoneLists.clear();
        activity.mAdapter.setData(activity.todoOrDoneLists);
        // Any other flag only clears the list, and reqType and the header keep their earlier
        // values.
        switch (flag) {
            case 1:
                activity.tvTicketTodo.setText("待办");
                activity.reqType = 1;
                activity.resetRequestData();
                activity.mAdapter.setData(activity.todoOrDoneLists);
                break;
            case 2:
                activity.tvTicketTodo.setText("已办");
                activity.reqType = 2;
                activity.resetRequestData();
                activity.mAdapter.setData(activity.todoOrDoneLists);
                break;
        }
        activity.lvTodoList.a(0);
    }
}
