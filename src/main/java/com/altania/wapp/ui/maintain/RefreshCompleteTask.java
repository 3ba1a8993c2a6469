/*
 * Runnable that, when run, calls refreshComplete on the activity's ptrFrameLayout to end its
 * refresh state.
 */
package com.altania.wapp.ui.maintain;

class RefreshCompleteTask implements Runnable {

    final MessageBoxActivity activity;

    RefreshCompleteTask(MessageBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.ptrFrameLayout.refreshComplete();
    }
}
