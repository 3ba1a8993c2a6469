/*
 * Opens the restricted report screen by starting RestrictedReportActivity from the table
 * fragment's host activity; the fragment must be attached at tap time.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.content.Intent;
import android.view.View;

class RestrictedReportNavListener implements View.OnClickListener {
    final TableFragment fragment;

    RestrictedReportNavListener(TableFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(fragment.getActivity(), RestrictedReportActivity.class);
        fragment.getActivity().startActivity(i);
    }
}
