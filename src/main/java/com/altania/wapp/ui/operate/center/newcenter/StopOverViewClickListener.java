/*
 * Stops the fragment's overview services and then finishes the activity hosting the fragment, in
 * that order.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import android.app.Activity;
import android.view.View;

/**
 * Stops the overview services and closes the hosting activity.
 */
class StopOverViewClickListener implements View.OnClickListener {
    final PowerMaintainOverViewFragment powerMaintainFragment;

    StopOverViewClickListener(PowerMaintainOverViewFragment powerMaintainFragment) {
        this.powerMaintainFragment = powerMaintainFragment;
    }

    @Override
    public void onClick(View v) {
        // The cast assumes the fragment's mContext is an Activity.
        powerMaintainFragment.stopOverView(powerMaintainFragment.mContext);
        ((Activity) powerMaintainFragment.mContext).finish();
    }
}
