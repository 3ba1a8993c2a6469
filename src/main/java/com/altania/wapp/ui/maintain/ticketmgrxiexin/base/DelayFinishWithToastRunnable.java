/*
 * Posted by delayFinish(String, int) to run after 200 ms; it does the same three steps as
 * DelayFinishRunnable: dismiss loading, short toast, finish.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.base;

class DelayFinishWithToastRunnable implements Runnable {
    final BaseActivity activity;
    final String message;

    DelayFinishWithToastRunnable(BaseActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.dismissLoading();
        activity.showShortToast(message);
        activity.finish();
    }
}
