/*
 * Delete handler that hands the history entry at its fixed position to the adapter's
 * mclick.deleteItem.
 */
package com.altania.wapp.ui.maintain.defects;

import android.view.View;

class DeleteItemClickListener implements View.OnClickListener {
	
	final SwipeAdapter adapter;
	
	final int position;
	
	DeleteItemClickListener(SwipeAdapter adapter, int position){
		this.adapter=adapter;
		this.position=position;
	}

	@Override
	public void onClick(View v) {
		adapter.mclick.deleteItem(adapter.list.get(position));
	}

}
