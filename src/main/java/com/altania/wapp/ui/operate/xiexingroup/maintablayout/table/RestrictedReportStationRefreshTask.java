/*
 * Runnable queued by the station reply handler. It reaches the fragment through the handler's
 * field and calls refreshComplete on its ptrFrameLayout.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

class RestrictedReportStationRefreshTask implements Runnable {
    final RestrictedReportStationHandler handler;

    RestrictedReportStationRefreshTask(RestrictedReportStationHandler restrictedReportStationHandler) {
        this.handler = restrictedReportStationHandler;
    }

    @Override
    public void run() {
        handler.fragment.ptrFrameLayout.refreshComplete();
    }
}
