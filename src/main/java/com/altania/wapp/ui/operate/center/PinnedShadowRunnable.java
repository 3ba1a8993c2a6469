/*
 * Runnable that rebuilds the list's pinned shadow when run, so the rebuild can be posted and done
 * later.
 */
package com.altania.wapp.ui.operate.center;

/**
 * When pinned shadow needs redrawing this can be invoked
 * 
 */
class PinnedShadowRunnable implements Runnable {
	final PinnedSectionListView listView;
	
	PinnedShadowRunnable(PinnedSectionListView pListView) {
		listView = pListView;
	}

	@Override
	public void run() {
		listView.recreatePinnedShadow();
	}
}
