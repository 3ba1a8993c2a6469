/*
 * Click handler that asks Utils.showShareDialog to open a share dialog over TotalPowerActivity;
 * the clicked view itself is not used.
 */
package com.altania.wapp.ui.operate.center;

import android.view.View;

import com.altania.wapp.platform.util.Utils;

class ShareClickListener implements View.OnClickListener {
    private final TotalPowerActivity activity;

    ShareClickListener(TotalPowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Utils.showShareDialog(activity);
    }
}
