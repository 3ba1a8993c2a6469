/*
 * Closes the defects home page by finishing DefectsHomePagerActivity when the close control is
 * tapped.
 */
package com.altania.wapp.ui.maintain.defects;

import android.view.View;

class DefectsHomePagerCloseListener implements View.OnClickListener {
    final DefectsHomePagerActivity activity;

    DefectsHomePagerCloseListener(DefectsHomePagerActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.finish();
    }
}
