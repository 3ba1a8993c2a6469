/*
 * Switches the ticket list between undone and done items: clears the adapter, sets the button
 * label and reqType, empties the search text, then reloads.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.ITodoSwitcherListener;

class TodoSwitcherListener implements ITodoSwitcherListener {
    final WorkTicketTwoActivity3 activity;

    TodoSwitcherListener(WorkTicketTwoActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onTodoSwitcher(int showType) {
        // Clears the old rows so the previous tab's items vanish at once.
        activity.adapter.setData(null);
        switch (showType) {
            case 1:
                activity.todoButton.setText(activity.getResources().getString(R.string.todo_undone));
                activity.reqType = 1;
                break;
            case 2:
                activity.todoButton.setText(activity.getResources().getString(R.string.todo_done));
                activity.reqType = 2;
                break;
            // Any other showType keeps the current reqType and label but still clears and reloads.
            default:
                break;
        }
        activity.mSearchView.setText("");
        activity.hideKeyboard();
        activity.workTicket2List.a(0);
        activity.refreshData();
    }
}
