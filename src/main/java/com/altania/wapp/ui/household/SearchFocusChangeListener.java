/*
 * Shows CommitLocaltionActivity's cancelSearch view while the watched view has focus. When focus
 * leaves, it sets the view to GONE, removing it from the layout.
 */
package com.altania.wapp.ui.household;

import android.view.View;

class SearchFocusChangeListener implements View.OnFocusChangeListener {
    final CommitLocaltionActivity activity;

    SearchFocusChangeListener(CommitLocaltionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.cancelSearch.setVisibility(View.VISIBLE);
        } else {
            activity.cancelSearch.setVisibility(View.GONE);
        }

    }
}
