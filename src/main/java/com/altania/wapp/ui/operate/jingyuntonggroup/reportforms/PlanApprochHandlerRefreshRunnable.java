/*
 * When run, ends the refresh animation of the activity's ptrFrameLayout, which it reaches through
 * the handler's activity field.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.reportforms;

class PlanApprochHandlerRefreshRunnable implements Runnable{
	final PlanApprochHandler handler;
	PlanApprochHandlerRefreshRunnable(PlanApprochHandler handler){
		this.handler = handler;
	}
	@Override
	public void run() {
		handler.activity.ptrFrameLayout.refreshComplete();
	}
}
