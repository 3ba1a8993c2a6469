/*
 * Ends the activity's pull-to-refresh animation; postDelayedRefreshComplete posts it with a 100 ms
 * delay so it runs on the UI thread.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.reportforms;

class RefreshCompleteRunnable implements Runnable {
    final RestrictedActivity activity;

    RefreshCompleteRunnable(RestrictedActivity activity1) {
        activity = activity1;
    }

    @Override
    public void run() {
        activity.ptrFrameLayout.refreshComplete();
    }
}
