/*
 * When run, ends the pull-to-refresh animation of the ticket list frame, for posting after a load
 * finishes.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

class RefreshCompleteRunnable implements Runnable {
    final WorkTicketTwoActivity3 activity;

    RefreshCompleteRunnable(WorkTicketTwoActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.ptrFrameLayout.refreshComplete();
    }
}
