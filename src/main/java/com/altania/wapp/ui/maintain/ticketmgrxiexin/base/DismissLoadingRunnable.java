/*
 * Posted by dismissLoadingDelay to close the loading dialog 200 ms later.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.base;

class DismissLoadingRunnable implements Runnable {
    final BaseActivity activity;

    DismissLoadingRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissLoading();
    }
}
