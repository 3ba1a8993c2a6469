/*
 * Passes a click on the shared back icon to the activity's back(), which finishes the activity
 * unless a subclass overrides it.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.base;

import android.view.View;

class BackClickListener implements View.OnClickListener{
    final BaseActivity activity;

    BackClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.back();
    }
}
