/*
 * Runnable that calls showMAmap on the fragment when run and does nothing else.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

/**
 *<p><pre>
 * 供操作概览跟标注有关的数据
 *</pre></p>
 *
 */

class OperateOverViewMapRunnable implements Runnable {
    final OperateOverViewFragmentJYT fragment;

    OperateOverViewMapRunnable(OperateOverViewFragmentJYT fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showMAmap();
    }
}
