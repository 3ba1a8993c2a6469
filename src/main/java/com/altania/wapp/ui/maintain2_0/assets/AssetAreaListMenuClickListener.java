/*
 * Opens the area screen's popup menu when the menu view is tapped, using the popup window and menu
 * the activity already holds.
 */
package com.altania.wapp.ui.maintain2_0.assets;

import android.view.View;

class AssetAreaListMenuClickListener implements View.OnClickListener {

    final AssetAreaListActivity activity;

    AssetAreaListMenuClickListener(AssetAreaListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.mPopupWindow.show(activity.mMenu);
    }

}
