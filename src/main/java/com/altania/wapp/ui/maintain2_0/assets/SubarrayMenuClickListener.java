/*
 * Opens the subarray screen's popup menu, using the menu the activity holds, when the menu view is
 * tapped.
 */
package com.altania.wapp.ui.maintain2_0.assets;

import android.view.View;

class SubarrayMenuClickListener implements View.OnClickListener {

    final AssetSubarrayListActivity activity;

    SubarrayMenuClickListener(AssetSubarrayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.mPopupWindow.show(activity.mMenu);
    }

}
