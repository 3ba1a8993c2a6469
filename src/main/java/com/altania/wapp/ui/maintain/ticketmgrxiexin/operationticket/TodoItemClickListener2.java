/*
 * Row click handler for OpreateTodoListAdapter. It forwards the click to the adapter's item
 * listener and records the clicked index in the adapter's static position.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import android.view.View;

class TodoItemClickListener2 implements View.OnClickListener {
    final OpreateTodoListAdapter adapter;
    final OpreateTodoListAdapter.MyViewHolder holder;

    TodoItemClickListener2(OpreateTodoListAdapter adapter, OpreateTodoListAdapter.MyViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int pos = holder.getAdapterPosition();
        if (adapter.mOnItemClickListener != null && pos >= 0) {
            adapter.mOnItemClickListener.onItemClick(adapter.beanList, v, pos);
        }
        // getAdapterPosition can be -1 for a detached holder. Neither the listener nor the static
        // position receives that value; the static position only changes for an index inside beanList.
        if (pos >= 0 && adapter.beanList.size() > pos) {
            OpreateTodoListAdapter.position = pos;
        }
    }
}
