/*
 * Removes an item from ShowModuleAdapter when its row is clicked. The item is first reported to
 * onShowItemRemove, then dropped from showItem, then animated out with notifyItemRemoved. Clicks
 * are rate-limited per listener.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.view.View;

import java.util.Calendar;

class ShowModuleAdapterClickListener implements View.OnClickListener {
    final ShowModuleAdapter adapter;
    final ShowModuleAdapter.MyViewHolder holder;
    private long lastClickTime;//记录上次点击时间

    ShowModuleAdapterClickListener(ShowModuleAdapter adapter, ShowModuleAdapter.MyViewHolder viewHolder) {
        this.adapter = adapter;
        this.holder = viewHolder;
        lastClickTime = 0;
    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition returns -1 while the holder has no valid position, for example during
        // a removal; the position >= 0 check ignores such clicks.
        int position = holder.getAdapterPosition();
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // A click within 1000 ms of the last accepted one is ignored. For example, clicks at 5000
        // ms and 5600 ms remove one item; a third click at 6100 ms removes another. lastClickTime
        // advances only when an item is actually removed.
        if (position >= 0 && adapter.onShowItemRemove != null && currentTime -lastClickTime> 1000) {
            if (adapter.showItem.get(position) != null) {
                adapter.onShowItemRemove.removeShowItem(adapter.showItem.get(position));
                adapter.showItem.remove(position);
                adapter.notifyItemRemoved(position);
                lastClickTime = currentTime;
            }
        }
    }
}
