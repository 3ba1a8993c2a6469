/*
 * Hides the keyboard whenever the attached view is touched. It returns false, so the touch is not
 * consumed and the view still handles it normally.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import android.view.MotionEvent;
import android.view.View;

class WorkTicketOneListTouchListener implements View.OnTouchListener {

    private final WorkTicketOneListActivity activity;

    WorkTicketOneListTouchListener(WorkTicketOneListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideKeyboard();
        return false;
    }
}
