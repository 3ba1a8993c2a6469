/*
 * Refreshes the person-choose adapter through the scroll task's activity; ScrollToViewRunnable
 * posts it to run once its downward scroll has finished.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

class NotifyAdapterRunnable implements Runnable {
    final ScrollToViewRunnable scrollTask;

    NotifyAdapterRunnable(ScrollToViewRunnable scrollTask) {
        this.scrollTask = scrollTask;
    }

    @Override
    public void run() {
        scrollTask.activity.adapter.notifyDataSetChanged();
    }
}
