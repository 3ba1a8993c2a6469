package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.widget.CompoundButton;

import com.altania.wapp.ui.operate.xiexingroup.maintablayout.table.tree.Node;

/**
 * Forwards a tree node checkbox change to the adapter's setChecked for the node bound at creation,
 * so the adapter applies the new state rather than the listener.
 */
class TreeNodeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SearchTreeAdapter adapter;
    final Node node;

    TreeNodeCheckListener(SearchTreeAdapter adapter, Node node) {
        this.adapter = adapter;
        this.node = node;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.setChecked(node, isChecked);
    }
}
