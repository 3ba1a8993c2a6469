/*
 * Click listener for the selection screen's save control. Every click calls activity.saveConfig()
 * with no check of its own.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import android.view.View;

/**
 *<p><pre>
 * 组态电站显示电站下电站选择 保存监听类
 *</pre></p>
 *
 */

class SpecialDateSelectSaveListener implements View.OnClickListener {

    final SpecialDateSelectActivity activity;

    SpecialDateSelectSaveListener(SpecialDateSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveConfig();
    }
}
