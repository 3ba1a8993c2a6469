package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.view.View;

/**
 * Closes the cost information screen on tap by finishing CostInfoActivity, which returns to the
 * screen that started it.
 */
class CostInfoFinishListener implements View.OnClickListener {
    final CostInfoActivity activity;

    CostInfoFinishListener(CostInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
