/*
 * Reacts to a date checkbox in a DateSelectedWindow list, applying the change only when the
 * window's flags allow this adapter to select: either modulCheck is set or the window is not
 * onlyYear, and either the window is onlyYear or this adapter is not the year adapter. When
 * allowed, it resets the current checks for that adapter kind, then applies the new state to the
 * label color, the checkbox and the DataBean.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.reportforms;

import android.graphics.Color;
import android.widget.CompoundButton;

class DateCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final DateSelectedWindow.DateSelectedAdapter adapter;
    final DateSelectedWindow.DateSelectedAdapter.ViewHolder holder;
    final DateSelectedWindow.DataBean callback;

    DateCheckChangeListener(DateSelectedWindow.DateSelectedAdapter adapter1,
                            DateSelectedWindow.DateSelectedAdapter.ViewHolder holder1,
                            DateSelectedWindow.DataBean callback1) {
        adapter = adapter1;
        holder = holder1;
        callback = callback1;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // With onlyYear false only the non-year adapter responds; with onlyYear true and
        // modulCheck false nothing responds.
        if ((adapter.window.modulCheck || !adapter.window.onlyYear) && (adapter.window.onlyYear
                || !adapter.isYear)) {
            // The reset runs first so it cannot overwrite the state set below.
            adapter.window.resetDateChecked(adapter.isYear);
            if (!isChecked) {
                holder.tvName.setTextColor(Color.parseColor("#333333"));
                holder.checkBox.setChecked(false);
                callback.setChecked(false);
            } else {
                holder.tvName.setTextColor(Color.parseColor("#2ba8e9"));
                holder.checkBox.setChecked(true);
                callback.setChecked(true);
            }
        }
    }
}
