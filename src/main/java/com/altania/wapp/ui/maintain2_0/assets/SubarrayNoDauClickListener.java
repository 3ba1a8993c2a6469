/*
 * Shows a short toast with the no_dau text when the view it is attached to is tapped, and does
 * nothing else.
 */
package com.altania.wapp.ui.maintain2_0.assets;

import android.view.View;
import android.widget.Toast;

import com.altania.wapp.R;

class SubarrayNoDauClickListener implements View.OnClickListener {
    final AssetSubarrayListActivity.SubarrayAdapter adapter;

    SubarrayNoDauClickListener(AssetSubarrayListActivity.SubarrayAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Toast.makeText(adapter.context, R.string.no_dau, Toast.LENGTH_SHORT).show();
    }

}
