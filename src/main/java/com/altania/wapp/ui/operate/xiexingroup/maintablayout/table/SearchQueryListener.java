/*
 * Drives the station search from the query box. Clearing the box or submitting text resets the
 * activity's refresh flag and list, stores the trimmed key and requests fresh data.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.text.TextUtils;
import android.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final SearchStationActivity activity;

    SearchQueryListener(SearchStationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String key) {
        String tempKey = key.trim();
        // Only a key that is empty after trimming reloads while typing; other keystrokes wait for
        // submit. Returning false leaves default handling to the view.
        if (TextUtils.isEmpty(tempKey)) {
            activity.isRefresh = true;
            activity.mDataList.clear();
            activity.queryKey = tempKey;
            activity.requestData();
        }
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        activity.queryKey = query.trim();
        activity.isRefresh = true;
        activity.mDataList.clear();
        activity.requestData();

        if (null != activity.mSearchView) {
            // 点击以后收起键盘
            activity.hideKeyboard();
            // 点击以后清除focus
            activity.mSearchView.clearFocus();
        }
        return true;
    }
}
