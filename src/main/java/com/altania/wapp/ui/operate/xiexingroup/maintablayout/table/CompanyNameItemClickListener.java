/*
 * Forwards a tap on a company-name row to the adapter's CompanyNameClick callback, passing the row
 * position fixed at construction.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.view.View;

class CompanyNameItemClickListener implements View.OnClickListener {
    final MarketDealingNameAdapter adapter;
    final int position;

    CompanyNameItemClickListener(MarketDealingNameAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // With no callback registered, the tap is ignored. The callback is read at tap time, so
        // one set after this listener was built still applies.
        if (null != adapter.mCompanyNameClick) {
            adapter.mCompanyNameClick.onCompanyNameClick(position);
        }
    }
}
