/*
 * When run, ends the refresh animation of the activity's ptrFrameLayout. It holds the activity
 * directly rather than a handler.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.reportforms;

class ProductPowerRefreshCompleteRunnable implements Runnable{
	final ProductPowerActivity activity;
	ProductPowerRefreshCompleteRunnable(ProductPowerActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.ptrFrameLayout.refreshComplete();
	}
}
