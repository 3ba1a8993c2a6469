/*
 * Smoothly scrolls the window's day list to checkDayPosition, which is read only when the runnable
 * runs.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.reportforms;

class DayListScrollRunnable implements Runnable{
	final DateSelectedWindowNew window;
	DayListScrollRunnable(DateSelectedWindowNew window){
		this.window = window;
	}
	@Override
	public void run() {
		window.mDayListView.smoothScrollToPosition(window.checkDayPosition);
	}
}
