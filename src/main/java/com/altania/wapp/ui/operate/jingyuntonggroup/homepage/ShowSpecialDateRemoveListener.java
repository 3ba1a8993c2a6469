/*
 * Moves a tapped row out of the shown list. The bean goes to onShowItemRemove, then it is removed
 * from showItem and the RecyclerView is notified. Taps that come within one second of the last
 * accepted removal are ignored.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import android.view.View;

import com.altania.wapp.business.jingyuntonggroup.SpecialDateBean;

import java.util.Calendar;

/**
 *<p><pre>
 * 组态电站显示电站下电站列表adapter
 * 向下移除点击监听
 *</pre></p>
 *
 */

class ShowSpecialDateRemoveListener implements android.view.View.OnClickListener {
    ShowSpecialDateAdapter.MyViewHolder holder;
    /**
     * Starts at 0, so the first tap always passes. Each listener keeps its own value, so rows are
     * rate-limited separately.
     */
    private long lastRemoveTime;
    final ShowSpecialDateAdapter adapter;

    ShowSpecialDateRemoveListener(ShowSpecialDateAdapter adapter, ShowSpecialDateAdapter.MyViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
        lastRemoveTime = 0;
    }

    @Override
    public void onClick(View v) {
        //怕手机控件多快，下划监听多灵敏，做此功能过滤
        int position = holder.getAdapterPosition();
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // All checks must hold: a bound position, a callback, more than 1000 ms since the last
        // removal, and a non-null item at that index. For example, a tap at 5400 after a removal
        // at 5000 is dropped.
        if (position >= 0 && adapter.onShowItemRemove != null && currentTime - lastRemoveTime > 1000
                && adapter.showItem.size() > position && adapter.showItem.get(position) != null) {
            // The callback receives the bean before it leaves showItem. notifyItemRemoved follows
            // the list change, so the adapter count already matches.
            adapter.onShowItemRemove.removeShowItem((SpecialDateBean) adapter.showItem.get(position));
            adapter.showItem.remove(position);
            adapter.notifyItemRemoved(position);
            lastRemoveTime = currentTime;
        }
    }
}
