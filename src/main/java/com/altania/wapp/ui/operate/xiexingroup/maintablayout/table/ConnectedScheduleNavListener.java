/*
 * Opens the connected schedule screen by starting ConnectedScheduleActivity from the table
 * fragment's host activity; the fragment must be attached when the tap arrives.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.content.Intent;
import android.view.View;

class ConnectedScheduleNavListener implements View.OnClickListener {
    final TableFragment fragment;

    ConnectedScheduleNavListener(TableFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(fragment.getActivity(), ConnectedScheduleActivity.class);
        fragment.getActivity().startActivity(i);
    }
}
