/*
 * Makes the date list behave as a single choice. On a check change it clears the window's date
 * entries of the same kind, then marks only this row: it colors the row's text, sets the box and
 * updates its DataBean, or clears all three when unchecked.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.graphics.Color;
import android.widget.CompoundButton;

class DateSelectedCheckListener implements CompoundButton.OnCheckedChangeListener {
    final DateSelectedWindow.DateSelectedAdapter adapter;
    final DateSelectedWindow.DateSelectedAdapter.ViewHolder holder;
    final DateSelectedWindow.DataBean callback;

    DateSelectedCheckListener(DateSelectedWindow.DateSelectedAdapter adapter,
                              final DateSelectedWindow.DateSelectedAdapter.ViewHolder holder,
                              final DateSelectedWindow.DataBean callback) {

        this.adapter = adapter;
        this.holder = holder;
        this.callback = callback;

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Changes apply only when modulCheck is set or the window is not year-only. In a window
        // that is not year-only, year entries are ignored; onlyYear false with isYear true returns
        // at once.
        if (this.adapter.window.modulCheck || !this.adapter.window.onlyYear) {
            if (!this.adapter.window.onlyYear && this.adapter.isYear) {
                return;
            }

            // 先重置状态
            this.adapter.window.resetDateChecked(this.adapter.isYear);

            if (!isChecked) {
                // Unchecked rows get the dark text color and checked rows the accent color, so the
                // color always follows the box.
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
