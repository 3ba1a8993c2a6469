/*
 * Runnable that sets up the activity's showRecycleView. It installs gridLayoutManager, passes a
 * new GridSpacingItemDecoration(20) to the view's a method, and only then sets showAdapter.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

/**
 *<p><pre>
 * 组态电站显示电站下电站选择 配置列表
 *</pre></p>
 *
 */

class SpecialDateSelectLayoutRunnable implements Runnable {

    final SpecialDateSelectActivity activity;

    SpecialDateSelectLayoutRunnable(SpecialDateSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showRecycleView.setLayoutManager(activity.gridLayoutManager);
        activity.showRecycleView.a(new GridSpacingItemDecoration(20));
        activity.showRecycleView.setAdapter(activity.showAdapter);
    }
}
