/*
 * Asks the search tree activity for another tree data request each time the attached view is
 * tapped.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.view.View;

class SearchTreeRefreshListener implements View.OnClickListener {
    final SearchTreeActivity activity;

    SearchTreeRefreshListener(SearchTreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestData();
    }
}
