/*
 * Scroll listener for PinnedSectionListView that forwards every event to an optional delegate and
 * keeps the pinned section shadow in step with the first visible row. When that row is itself a
 * section, a shadow is shown only once the row has moved off the top padding. Otherwise the
 * listener looks up the section the row belongs to and pins it, or removes the shadow when there
 * is none.
 */
package com.altania.wapp.ui.operate.center;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

class PinnedSectionScrollListener implements AbsListView.OnScrollListener {

	final PinnedSectionListView listView;

	PinnedSectionScrollListener (PinnedSectionListView listView) {
		this.listView = listView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// The delegate is called before any early return, so it sees every scroll even when there
		// is no adapter.
		if (listView.mDelegateOnScrollListener != null) { // delegate
			listView.mDelegateOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}

		//get expected adapter or fail fast
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null || visibleItemCount == 0) return; // nothing to do

		final boolean isFirstVisibleItemSection =
			PinnedSectionListView.isItemViewTypePinned(adapter, adapter.getItemViewType(firstVisibleItem));

		if (isFirstVisibleItemSection) {
			View sectionView = listView.getChildAt(0);
			// getChildAt(0) is the first visible row, and a top equal to the padding means it sits
			// fully in place.
			if (sectionView.getTop() == listView.getPaddingTop()) { //view sticks to the top, no need for pinned shadow
				listView.destroyPinnedShadow();
			} else { // section doesn't stick to the top, make sure we have a pinned shadow
				listView.ensureShadowForPosition(firstVisibleItem, firstVisibleItem, visibleItemCount);
			}
		} else { // section is not at the first visible position
			// A result of -1 means no section comes before this row.
			int sectionPosition = listView.findCurrentSectionPosition(firstVisibleItem);
			if (sectionPosition > -1) { // we have section position
				listView.ensureShadowForPosition(sectionPosition, firstVisibleItem, visibleItemCount);
			} else { // there is no section for the first visible item, destroy shadow
				listView.destroyPinnedShadow();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (listView.mDelegateOnScrollListener != null) { // delegate
			// Only forwarded; the scroll state does not affect the pinned shadow.
			listView.mDelegateOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}
}
