/*
 * Returns the scroll view to the saved offset mScrollViewY. It jumps there with scrollTo, then
 * issues smoothScrollTo to the same point.
 */
package com.altania.wapp.ui.operate.xiexingroup;

class ScrollRestoreRunnable implements Runnable {
	final OperateOverViewActivityNew activity;

	ScrollRestoreRunnable(OperateOverViewActivityNew activity)
	{
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.sv.scrollTo(0, activity.mScrollViewY);
		activity.sv.smoothScrollTo(0, activity.mScrollViewY);
	}
}
