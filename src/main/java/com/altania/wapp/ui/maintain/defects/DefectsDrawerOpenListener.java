/*
 * Opens DefectsActivity's drawer, using gravity value 3, when the bound view is tapped.
 */
package com.altania.wapp.ui.maintain.defects;

import android.view.View;

class DefectsDrawerOpenListener implements View.OnClickListener {
    final DefectsActivity activity;

    DefectsDrawerOpenListener(DefectsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.drawerLayout.openDrawer(3);
    }
}
