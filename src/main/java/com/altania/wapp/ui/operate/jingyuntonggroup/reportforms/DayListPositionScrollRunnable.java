/*
 * Smoothly scrolls the day list of the adapter's window to a position fixed at construction. The
 * window-based day runnable instead reads checkDayPosition when it runs.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.reportforms;

class DayListPositionScrollRunnable implements Runnable{
	final DateSelectedWindowNew.DateSelectedAdapter adapter;
	final int position;
	DayListPositionScrollRunnable(DateSelectedWindowNew.DateSelectedAdapter adapter,int position){
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void run() {
		adapter.window.mDayListView.smoothScrollToPosition(position);
	}
}
