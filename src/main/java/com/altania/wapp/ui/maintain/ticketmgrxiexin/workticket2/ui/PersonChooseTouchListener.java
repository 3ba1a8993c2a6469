/*
 * Hides the person-choose screen's keyboard whenever the attached view is touched.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import android.view.MotionEvent;
import android.view.View;

class PersonChooseTouchListener implements View.OnTouchListener {
    final PersonChooseActivity activity;

    PersonChooseTouchListener(PersonChooseActivity a) {
        this.activity = a;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideKeyboard();
        // False leaves the event unconsumed, so normal touch handling continues.
        return false;
    }

}
