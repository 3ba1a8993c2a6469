/*
 * Passes a tap on a tree row to the adapter, which expands or collapses the node at the position
 * captured when this listener was created.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.view.View;

class TreeExpandClickListener implements View.OnClickListener {
    final SearchTreeAdapter adapter;
    final int position;

    TreeExpandClickListener(SearchTreeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.expandOrCollapse(position);
    }
}
