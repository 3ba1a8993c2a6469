/*
 * Handles a tap on the station search view: it drops the view's focus, makes it unfocusable, then
 * asks the activity to load data again.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.view.View;

class SearchViewClickListener implements View.OnClickListener {
    final SearchStationActivity activity;

    SearchViewClickListener(SearchStationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mSearchView.clearFocus();
        activity.mSearchView.setFocusable(false);
        activity.requestData();
    }
}
