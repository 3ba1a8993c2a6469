/*
 * Runnable that ends the pull-to-refresh animation on the activity's ptrFrameLayout whenever it is
 * run.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

class RefreshCompleteRunnable implements Runnable {
    final OpreateTicketTodoActivity activity;

    RefreshCompleteRunnable(OpreateTicketTodoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.ptrFrameLayout.refreshComplete();
    }
}
