/*
 * When run, ends the refresh animation of the activity's ptrFrameLayout, reached through the
 * handler.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.reportforms;

class RestrictedHandlerRefreshRunnable implements Runnable{
	final RestrictedHandler handler;
	RestrictedHandlerRefreshRunnable(RestrictedHandler handler){
		this.handler = handler;
	}
	@Override
	public void run() {
		handler.activity.ptrFrameLayout.refreshComplete();
	}
}
