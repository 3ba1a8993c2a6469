/*
 * Per-cell click listener created by StatusGridAdapter.getView for one fixed position. It clears
 * all flags, marks that entry, reports the list and position to the adapter's listener, and then
 * redraws, the same steps StatusGridAdapter.setPosition takes.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.alarm;

import android.view.View;

class StatusGridItemClickListener implements View.OnClickListener {
    final StatusGridAdapter adapter;
    final int position;

    StatusGridItemClickListener(StatusGridAdapter statusGridAdapter, int position) {
        this.adapter = statusGridAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.setNoSelect();
        adapter.data.get(position).setSelect(true);
        adapter.onGridItemClickListener.onGridClick(adapter.data, position);
        adapter.notifyDataSetChanged();
    }
}
