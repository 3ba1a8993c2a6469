/*
 * Smoothly scrolls the window's year list to checkYearPosition, which is read when the runnable
 * runs, not when it is built.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.reportforms;

class YearListScrollRunnable implements Runnable{
	final DateSelectedWindowNew window;
	YearListScrollRunnable(DateSelectedWindowNew window){
		this.window = window;
	}
	@Override
	public void run() {
		window.mYearListView.smoothScrollToPosition(window.checkYearPosition);
	}
}
