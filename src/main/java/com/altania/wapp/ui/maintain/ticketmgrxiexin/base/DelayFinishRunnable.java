/*
 * Posted by delayFinish(String) to run after 200 ms: it closes the loading dialog, shows the
 * message as a short toast, then finishes the activity.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.base;

class DelayFinishRunnable implements Runnable{
    final BaseActivity activity;
    final String message;

    DelayFinishRunnable(BaseActivity activity, String message) {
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
