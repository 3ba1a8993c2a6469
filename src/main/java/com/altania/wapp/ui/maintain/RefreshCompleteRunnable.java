/*
 * Ends the refreshing state of NewMessageBoxActivity's ptrFrameLayout when run, so it can be
 * posted to finish a refresh later.
 */
package com.altania.wapp.ui.maintain;

class RefreshCompleteRunnable implements Runnable {
    RefreshCompleteRunnable(NewMessageBoxActivity instance) {
        messageBoxActivity = instance;
    }

    @Override
    public void run() {
        messageBoxActivity.ptrFrameLayout.refreshComplete();
    }

    private final NewMessageBoxActivity messageBoxActivity;

}
