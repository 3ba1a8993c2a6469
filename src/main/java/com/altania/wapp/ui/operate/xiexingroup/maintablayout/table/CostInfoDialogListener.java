package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.view.View;

/**
 * Shows the activity's prepared dialog when the attached view is tapped, so mDialog must be built
 * before any tap.
 */
class CostInfoDialogListener implements View.OnClickListener {
    final CostInfoActivity activity;

    CostInfoDialogListener(CostInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mDialog.show();
    }
}
