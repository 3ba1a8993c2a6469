/*
 * Click listener that closes the AlarmDetailsActivity it was built with, whatever view was
 * clicked.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.alarm;

import android.view.View;

/**
 *
 * @Description: 点击后关闭页面
 *
 */
class FinishClickListener implements View.OnClickListener {
    final AlarmDetailsActivity activity;

    FinishClickListener(AlarmDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
