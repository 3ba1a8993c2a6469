/*
 * Swipe-to-refresh on the home page requests fresh defect counts and stamps the bottom bar with
 * the current time; DefectsHomePagerHandler's 1501 branch stops the spinner.
 */
package com.altania.wapp.ui.maintain.defects;

import android.support.v4.widget.SwipeRefreshLayout;

import com.altania.wapp.R;
import com.altania.wapp.platform.util.Utils;

class DefectsHomePagerRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final DefectsHomePagerActivity activity;

    DefectsHomePagerRefreshListener(DefectsHomePagerActivity activity) {
        this.activity = activity;
    }

    public void onRefresh() {
        this.activity.requestDefectNum();
        // The time is taken when the request goes out, not when the reply arrives.
        this.activity.bottomTime.setText(this.activity.getResources().getString(R.string.updated_on) + Utils.getFormatTimeYYMMDDHHmmss2(System.currentTimeMillis()));
    }
}
