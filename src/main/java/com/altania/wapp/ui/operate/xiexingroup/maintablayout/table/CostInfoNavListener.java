/*
 * Opens the cost information screen by starting CostInfoActivity from the fragment's host
 * activity, so the fragment must be attached when tapped.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.content.Intent;
import android.view.View;

class CostInfoNavListener implements View.OnClickListener {
    final TableFragment fragment;

    CostInfoNavListener(TableFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(fragment.getActivity(), CostInfoActivity.class);
        fragment.getActivity().startActivity(i);
    }
}
