/*
 * Switches the list between to-do and done modes. The button label and reqType follow the chosen
 * state. The search text and adapter data are then cleared and the list request restarts from
 * scratch.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.ITodoSwitcherListener;

class WorkTicketOneListSwitcherListener implements ITodoSwitcherListener {

    private final WorkTicketOneListActivity activity;

    WorkTicketOneListSwitcherListener(WorkTicketOneListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onTodoSwitcher(int switchState) {
        // State 1 is the to-do list and 2 the done list. Any other value keeps the previous label
        // and reqType, but the list is still cleared and reloaded below.
        switch (switchState) {
            case 1:
                activity.todoButton.setText(activity.getResources().getString(R.string.todo_undone));
                activity.reqType = 1;
                break;
            case 2:
                activity.todoButton.setText(activity.getResources().getString(R.string.todo_done));
                activity.reqType = 2;
                break;
            default:
                break;
        }
        activity.mSearchView.setText("");
        // The adapter is emptied before the reload, so rows from the previous mode never mix with
        // the new ones.
        activity.adapter.setData(null);
        activity.hideKeyboard();
        activity.workTicketList.a(0);
        activity.resetRequestData();
    }
}
