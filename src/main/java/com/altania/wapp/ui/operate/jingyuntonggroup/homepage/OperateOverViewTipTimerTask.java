/*
 * Timer task that calls fragment.closeTip() when it fires. It runs on the Timer's own thread, not
 * on the UI thread.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import java.util.TimerTask;

/**
 *<p><pre>
 * 供操作概览跟标注有关的数据
 *</pre></p>
 *
 */

class OperateOverViewTipTimerTask extends TimerTask {
    final OperateOverViewFragmentJYT fragment;

    OperateOverViewTipTimerTask(OperateOverViewFragmentJYT fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.closeTip();
    }
}
