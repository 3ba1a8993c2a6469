/*
 * Handles a tap on a row's sign area in OneTicketAdapter: unless the adapter's isShowGray flag is
 * set, it records the row as signed, shows implementationView filled with the current user's real
 * name and hides implementationClickView.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import android.view.View;

import com.altania.wapp.platform.util.LocalData;

class SignClickListener implements View.OnClickListener {
    final OneTicketAdapter adapter;
    final int position;
    final OneTicketAdapter.ContentViewHolder holder;

    SignClickListener(final OneTicketAdapter adapter, final int position, final OneTicketAdapter.ContentViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (!adapter.isShowGray) {
            // The key is the adapter position minus one, e.g. a tap on position 3 records key 2,
            // so entries line up with rows counted from one below the adapter position.
            adapter.isSignedMode.put(position - 1, true);
            holder.implementationView.setVisibility(View.VISIBLE);
            holder.implementationClickView.setVisibility(View.GONE);
            holder.implementationView.setText(LocalData.getInstance().getUserRealName());
        }
    }
}
