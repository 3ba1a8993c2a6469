/*
 * Closes the soft keyboard on any touch of the watched view. It returns false, so the touch still
 * reaches the view's normal handling, such as scrolling or clicks.
 */
package com.altania.wapp.ui.household;

import android.view.MotionEvent;
import android.view.View;

import com.altania.wapp.platform.util.Utils;

class KeyboardCloseTouchListener implements View.OnTouchListener {
    final HouseholdOverviewActivity activity;

    KeyboardCloseTouchListener(HouseholdOverviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Utils.closeSoftKeyboard(activity);
        return false;
    }
}
