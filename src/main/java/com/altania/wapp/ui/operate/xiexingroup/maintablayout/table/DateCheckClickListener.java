/*
 * Handles a tap on one entry of the date picker list, updating that entry's text colour, its
 * checked flag and the owning window's state. Every tap first calls resetDateChecked, then
 * branches on the window's modulCheck flag. With modulCheck false, a tap either reports
 * getCheckDate to mOnDateCheckListener and closes the window, or, for a year entry in a
 * year-and-month picker, records checkYear and refreshes the month list. With modulCheck true,
 * the tap toggles the entry's checkbox.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.graphics.Color;
import android.view.View;

class DateCheckClickListener implements View.OnClickListener {
    final DateSelectedWindow.DateSelectedAdapter adapter;
    final DateSelectedWindow.DateSelectedAdapter.ViewHolder holder;
    final DateSelectedWindow.DataBean callback;

    DateCheckClickListener(DateSelectedWindow.DateSelectedAdapter adapter, DateSelectedWindow.DateSelectedAdapter.ViewHolder holder, DateSelectedWindow.DataBean callback) {
        this.adapter = adapter;
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // This runs before every branch below, so each tap path starts after the reset of the list
        // selected by adapter.isYear.
        adapter.window.resetDateChecked(adapter.isYear);
        if (!adapter.window.modulCheck) {
            if (adapter.window.onlyYear) {
                holder.tvName.setTextColor(Color.parseColor("#2ba8e9"));
                callback.setChecked(true);
                // getCheckDate is read after setChecked(true), so the entry just tapped is already
                // marked when the date is read.
                adapter.window.mOnDateCheckListener.onDateChecked(adapter.window.getCheckDate());
                adapter.window.dismiss();
            } else if (!adapter.isYear) {
                holder.tvName.setTextColor(Color.parseColor("#2ba8e9"));
                callback.setChecked(true);
                adapter.window.mOnDateCheckListener.onDateChecked(adapter.window.getCheckDate());
                adapter.window.dismiss();
            } else {
                holder.tvName.setTextColor(Color.parseColor("#2ba8e9"));
                callback.setChecked(true);
                // A year tap in a year-and-month picker leaves the window open. parseInt throws
                // NumberFormatException if the entry text is not a plain integer.
                adapter.window.checkYear = Integer.parseInt(callback.getDate());
                if (adapter.window.mMonthAdapter != null) adapter.window.mMonthAdapter.notifyDataSetChanged();
            }
        } else {
            // The checkbox state, not the entry's flag, decides whether this tap unchecks or
            // checks.
            if (holder.checkBox.isChecked()) {
                holder.tvName.setTextColor(Color.parseColor("#333333"));
                holder.checkBox.setChecked(false);
                callback.setChecked(false);
            } else {
                // Only year entries update checkYear, and unchecking never clears it.
                if (adapter.isYear) {
                    adapter.window.checkYear = Integer.parseInt(callback.getDate());
                    if (adapter.window.mMonthAdapter != null) adapter.window.mMonthAdapter.notifyDataSetChanged();
                }
                holder.tvName.setTextColor(Color.parseColor("#2ba8e9"));
                holder.checkBox.setChecked(true);
                callback.setChecked(true);
            }
        }
    }
}
