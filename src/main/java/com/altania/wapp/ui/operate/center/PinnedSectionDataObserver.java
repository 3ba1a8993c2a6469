/*
 * Rebuilds the list view's pinned shadow whenever the adapter's data changes or becomes
 * invalidated, so the pinned header is rebuilt from current data.
 */
package com.altania.wapp.ui.operate.center;

import android.database.DataSetObserver;

class PinnedSectionDataObserver extends DataSetObserver {

	final PinnedSectionListView listView;

	PinnedSectionDataObserver(PinnedSectionListView listView) {
		this.listView = listView;
	}

	@Override
	public void onChanged() {
		listView.recreatePinnedShadow();
	}

	@Override
	public void onInvalidated() {
		listView.recreatePinnedShadow();
	}
}
