/*
 * Hides the ticket list screen's keyboard on any touch of the attached view.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import android.view.MotionEvent;
import android.view.View;

class WorkTicketTouchListener implements View.OnTouchListener {
    final WorkTicketTwoActivity3 activity;

    WorkTicketTouchListener(WorkTicketTwoActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideKeyboard();
        // False leaves the touch unconsumed, so the view handles it normally.
        return false;
    }
}
