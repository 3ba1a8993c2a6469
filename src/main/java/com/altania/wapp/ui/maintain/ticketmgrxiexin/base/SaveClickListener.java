/*
 * Passes a click on the shared save button to the activity's abstract saveData, which each
 * subclass implements.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.base;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
    final BaseActivity activity;

    SaveClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.saveData();
    }
}
