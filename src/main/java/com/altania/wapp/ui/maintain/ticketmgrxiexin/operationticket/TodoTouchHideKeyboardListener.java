/*
 * Hides the soft keyboard whenever the attached view is touched. It returns false so the touch is
 * not consumed.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import android.view.MotionEvent;
import android.view.View;

class TodoTouchHideKeyboardListener implements View.OnTouchListener {
    final OpreateTicketTodoActivity activity;

    TodoTouchHideKeyboardListener(OpreateTicketTodoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideKeyboard();
        return false;
    }
}
