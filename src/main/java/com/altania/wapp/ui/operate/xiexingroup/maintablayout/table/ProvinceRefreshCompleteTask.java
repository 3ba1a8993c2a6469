/*
 * Ends the province fragment's pull-to-refresh state when run. ProvinceReportHandler posts it when
 * a report message arrives.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

class ProvinceRefreshCompleteTask implements Runnable {
    final ProvinceReportHandler handler;

    ProvinceRefreshCompleteTask(ProvinceReportHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.fragment.ptrFrameLayout.refreshComplete();
    }
}
