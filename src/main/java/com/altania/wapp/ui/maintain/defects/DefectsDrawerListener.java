/*
 * Stops list rows from reacting while DefectsActivity's drawer is open and lets them react again
 * once it closes; both callbacks skip the adapter when it is null.
 */
package com.altania.wapp.ui.maintain.defects;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

class DefectsDrawerListener extends DrawerLayout.SimpleDrawerListener {
    final DefectsActivity activity;

    DefectsDrawerListener(DefectsActivity activity) {
        super();
        this.activity = activity;
    }

    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        if (this.activity.adapter != null) {
            this.activity.adapter.setCanItemClick(true);
        }
    }

    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // The opened drawer view itself is made clickable so it consumes touches.
        drawerView.setClickable(true);
        if (this.activity.adapter != null) {
            this.activity.adapter.setCanItemClick(false);
        }
    }

    /**
     * Slide and state changes only pass through to the base class.
     */
    public void onDrawerSlide(View drawerView, float slideOffset) {
        super.onDrawerSlide(drawerView, slideOffset);
    }

    public void onDrawerStateChanged(int newState) {
        super.onDrawerStateChanged(newState);
    }
}
