/*
 * Runnable wrapper that calls recreatePinnedShadow on the given list view each time it runs.
 */
package com.altania.wapp.ui.operate.center;

class PinnedShadowRefresher implements Runnable {

	final PinnedSectionListView listView;

	PinnedShadowRefresher(PinnedSectionListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		listView.recreatePinnedShadow();
	}
}
