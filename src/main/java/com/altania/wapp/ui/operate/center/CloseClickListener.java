/*
 * Click handler that closes TotalPowerActivity by finishing it, whichever view was clicked.
 */
package com.altania.wapp.ui.operate.center;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    private final TotalPowerActivity activity;

    CloseClickListener(TotalPowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
