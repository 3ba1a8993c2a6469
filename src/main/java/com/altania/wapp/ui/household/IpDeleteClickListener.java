/*
 * Bound to one HouseholdIpInfo row. On click it passes that entry's IP address to the adapter's
 * deleteItemClickListener, which is read at click time, not at construction.
 */
package com.altania.wapp.ui.household;

import android.view.View;

import com.altania.wapp.business.household.HouseholdIpInfo;

class IpDeleteClickListener implements View.OnClickListener {
    final HouseholdIpListAdapter adapter;
    final HouseholdIpInfo info;

    IpDeleteClickListener(HouseholdIpListAdapter adapter, HouseholdIpInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        adapter.deleteItemClickListener.deleteItem(this.info.getIpAddress());
    }
}
