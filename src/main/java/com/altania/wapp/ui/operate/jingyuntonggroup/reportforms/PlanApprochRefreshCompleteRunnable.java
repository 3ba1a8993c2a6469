/*
 * When run, ends the refresh animation of the activity's ptrFrameLayout. It holds the activity
 * directly rather than a handler.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.reportforms;

class PlanApprochRefreshCompleteRunnable implements Runnable{
	final PlanApprochActivity activity;
	PlanApprochRefreshCompleteRunnable(PlanApprochActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.ptrFrameLayout.refreshComplete();
	}
}
