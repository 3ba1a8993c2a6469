/*
 * Opens the market dealing screen by starting MarketDealingActivity from the table fragment's host
 * activity; the fragment must be attached at tap time.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.content.Intent;
import android.view.View;

class MarketDealingNavListener implements View.OnClickListener {
    final TableFragment fragment;

    MarketDealingNavListener(TableFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(fragment.getActivity(), MarketDealingActivity.class);
        fragment.getActivity().startActivity(i);
    }
}
