/*
 * Click listener for the selection screen's back control. Every click calls activity.back() with
 * no check of its own.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import android.view.View;

/**
 *<p><pre>
 * 组态电站显示电站下电站选择 点击返回监听类
 *</pre></p>
 *
 */

class SpecialDateSelectBackListener implements View.OnClickListener {

    final SpecialDateSelectActivity activity;

    SpecialDateSelectBackListener(SpecialDateSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.back();
    }
}
