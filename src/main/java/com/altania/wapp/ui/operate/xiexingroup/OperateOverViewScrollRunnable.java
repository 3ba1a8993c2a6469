/*
 * Scrolls the overview activity's scroll view back to its saved vertical offset, mScrollViewY,
 * with the horizontal position fixed at zero.
 */
package com.altania.wapp.ui.operate.xiexingroup;

class OperateOverViewScrollRunnable implements Runnable {
    private final OperateOverViewActivityNew activity;

    OperateOverViewScrollRunnable(OperateOverViewActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.sv.scrollTo(0, activity.mScrollViewY);
    }
}
