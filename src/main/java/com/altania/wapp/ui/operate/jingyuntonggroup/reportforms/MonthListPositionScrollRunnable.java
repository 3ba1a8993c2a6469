/*
 * Smoothly scrolls the month list of the adapter's window to a position fixed at construction. The
 * window-based month runnable instead reads checkMonthPosition when it runs.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.reportforms;

class MonthListPositionScrollRunnable implements Runnable{
	final DateSelectedWindowNew.DateSelectedAdapter adapter;
	final int position;
	MonthListPositionScrollRunnable(DateSelectedWindowNew.DateSelectedAdapter adapter,int position){
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void run() {
		adapter.window.mMonthListView.smoothScrollToPosition(position);
	}
}
