/*
 * Click listener for the PV module list's back footer, which finishes the activity held by the
 * given handler.
 */
package com.altania.wapp.ui.maintain2_0.plant;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final PvModuleHandler handler;

    BackClickListener(PvModuleHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        handler.activity.finish();
    }
}
