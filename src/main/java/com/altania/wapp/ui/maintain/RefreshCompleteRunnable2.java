/*
 * Ends the pull-to-refresh state of the station's alarm list when run, by calling refreshComplete
 * on ptrFrameLayoutAlarm.
 */
package com.altania.wapp.ui.maintain;

class RefreshCompleteRunnable2 implements Runnable {
    final MiantainStationListNew station;

    RefreshCompleteRunnable2(MiantainStationListNew station) {
        this.station = station;
    }

    @Override
    public void run() {
        this.station.ptrFrameLayoutAlarm.refreshComplete();
    }
}
