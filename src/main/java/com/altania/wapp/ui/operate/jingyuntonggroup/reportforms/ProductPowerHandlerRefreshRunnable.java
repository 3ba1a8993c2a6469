/*
 * When run, ends the refresh animation of the activity's ptrFrameLayout, which it reaches through
 * the handler's activity field.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.reportforms;

class ProductPowerHandlerRefreshRunnable implements Runnable{
	final ProductPowerHandler handler;
	ProductPowerHandlerRefreshRunnable(ProductPowerHandler handler){
		this.handler = handler;
	}
	@Override
	public void run() {
		handler.activity.ptrFrameLayout.refreshComplete();
	}
}
