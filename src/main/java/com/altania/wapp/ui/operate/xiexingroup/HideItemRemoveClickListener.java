/*
 * Removes a hidden-module row from a HideModuleAdapter when its remove control is clicked. The
 * adapter's removal callback is told first, then the row is dropped from the list and the view.
 * Clicks are debounced per row.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.view.View;

import java.util.Calendar;

class HideItemRemoveClickListener implements View.OnClickListener {
    final HideModuleAdapter adapter;
    final HideModuleAdapter.MyViewHolder holder;
    private long lastClickTime;

    HideItemRemoveClickListener(HideModuleAdapter adapter, HideModuleAdapter.MyViewHolder holder){
        this.adapter = adapter;
        this.holder = holder;
        this.lastClickTime = 0;
    }

    @Override
    public void onClick(View v) {
        // The position is read at click time, so earlier removals of other rows are already
        // accounted for.
        int position = holder.getAdapterPosition();
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Clicks within 1000 ms of the last removal are ignored; lastClickTime starts at 0, so the
        // first click always passes.
        if (null != adapter.onHideItemRemove && currentTime - lastClickTime > 1000) {
            if (null != adapter.hideItem.get(position)) {
                // The callback reads the item before it leaves the list.
                adapter.onHideItemRemove.removeNoShowItem(adapter.hideItem.get(position));
                adapter.hideItem.remove(position);
                adapter.notifyItemRemoved(position);
                // Time is recorded only after a real removal.
                lastClickTime = currentTime;
            }
        }
    }
}
