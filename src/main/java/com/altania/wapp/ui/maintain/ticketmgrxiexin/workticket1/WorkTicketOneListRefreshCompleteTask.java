/*
 * Runnable that calls refreshComplete on the activity's ptrFrameLayout, ending the pull-to-refresh
 * state whenever it runs.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

class WorkTicketOneListRefreshCompleteTask implements Runnable {

    private final WorkTicketOneListActivity activity;

    WorkTicketOneListRefreshCompleteTask(WorkTicketOneListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.ptrFrameLayout.refreshComplete();
    }
}
