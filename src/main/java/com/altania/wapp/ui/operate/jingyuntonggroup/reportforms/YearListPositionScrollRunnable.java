/*
 * Smoothly scrolls the year list of the adapter's window to a position fixed at construction. The
 * window-based year runnable instead reads checkYearPosition when it runs.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.reportforms;

class YearListPositionScrollRunnable implements Runnable{
	final DateSelectedWindowNew.DateSelectedAdapter adapter;
	final int position;
	YearListPositionScrollRunnable(DateSelectedWindowNew.DateSelectedAdapter adapter,int position){
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void run() {
		adapter.window.mYearListView.smoothScrollToPosition(position);
	}
}
