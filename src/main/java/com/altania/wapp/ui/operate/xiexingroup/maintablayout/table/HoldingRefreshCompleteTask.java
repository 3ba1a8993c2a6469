/*
 * Ends the holding fragment's pull-to-refresh state when run. HoldingReportHandler posts it when a
 * report message arrives.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

class HoldingRefreshCompleteTask implements Runnable {
    final HoldingReportHandler handler;

    HoldingRefreshCompleteTask(HoldingReportHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.fragment.ptrFrameLayout.refreshComplete();
    }
}
