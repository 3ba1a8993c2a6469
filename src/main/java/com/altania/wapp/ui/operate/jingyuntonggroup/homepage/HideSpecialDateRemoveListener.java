/*
 * Removes a tapped row from the hidden list. The bean goes to onHideItemRemove, the row leaves
 * hideItem, and the adapter is notified. The same one-second tap filter as the shown list applies.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import android.view.View;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.jingyuntonggroup.SpecialDateBean;

import java.util.Calendar;

/**
 *<p><pre>
 * 组态电站显示电站下电站列表adapter
 * 向上移除点击监听
 *</pre></p>
 *
 */

class HideSpecialDateRemoveListener implements View.OnClickListener {
    private long lastRemoveTime;
    final HideSpecialDateAdapter adapter;
    final HideSpecialDateAdapter.MyViewHolder holder;

    HideSpecialDateRemoveListener(HideSpecialDateAdapter adapter, HideSpecialDateAdapter.MyViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
        lastRemoveTime = 0;
    }

    @Override
    public void onClick(View v) {
        //怕手机控件多快，下划监听多灵敏，做此功能过滤
        int position = holder.getAdapterPosition();
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // The limit is read from the static SpecialDateSelectActivity.showItem. With 8 or more
        // shown items, the tap only shows the jyt_home_just_tip toast, and this toast is not
        // rate-limited.
        if (null != SpecialDateSelectActivity.showItem
                && SpecialDateSelectActivity.showItem.size() >= 8) {
            Toast.makeText(adapter.context, adapter.context.getString(R.string.jyt_home_just_tip),
                    Toast.LENGTH_SHORT).show();
        } else if (position >= 0 && adapter.onHideItemRemove != null && currentTime - lastRemoveTime > 1000
                && adapter.hideItem.size() > position && adapter.hideItem.get(position) != null) {
            adapter.onHideItemRemove.removeNoShowItem((SpecialDateBean) adapter.hideItem.get(position));
            adapter.hideItem.remove(position);
            adapter.notifyItemRemoved(position);
            // Only accepted removals restart the 1000 ms window.
            lastRemoveTime = currentTime;
        }
    }
}
