/*
 * Smoothly scrolls the window's month list to checkMonthPosition, which is read at run time, not
 * at construction.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.reportforms;

class MonthListScrollRunnable implements Runnable{
	final DateSelectedWindowNew window;
	MonthListScrollRunnable(DateSelectedWindowNew window){
		this.window = window;
	}
	@Override
	public void run() {
		window.mMonthListView.smoothScrollToPosition(window.checkMonthPosition);
	}
}
