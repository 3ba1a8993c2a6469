/*
 * Keeps at most one swipe row open by tracking open rows in the adapter's opendItems. Opening adds
 * a row and closing removes it. Starting to open any row first closes every tracked row.
 */
package com.altania.wapp.ui.maintain.defects;

class SwipeLayoutListener implements SwipeLayout.OnSwipeLayoutListener {
	
	final SwipeAdapter adapter;
	
	SwipeLayoutListener(SwipeAdapter adapter){
		this.adapter=adapter;
	}

	@Override
	public void onClose(SwipeLayout swipeLayout) {
		adapter.opendItems.remove(swipeLayout);
	}

	@Override
	public void onDraging(SwipeLayout swipeLayout) {

	}

	@Override
	public void onOpen(SwipeLayout swipeLayout) {
		adapter.opendItems.add(swipeLayout);
	}

	@Override
	public void onStartClose(SwipeLayout swipeLayout) {

	}

	@Override
	public void onStartOpen(SwipeLayout swipeLayout) {
		for (Object item : adapter.opendItems) {
			SwipeLayout mItem = (SwipeLayout) item;
			mItem.close();
		}
		// Clearing after the loop leaves the list empty even if a close does not trigger onClose
		// for its row.
		adapter.opendItems.clear();
	}

}
