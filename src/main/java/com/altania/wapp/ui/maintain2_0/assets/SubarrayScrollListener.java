/*
 * Sets the subarray screen's isToastShow flag again whenever its list stops scrolling.
 * SubarrayReportHandler clears that flag after a failed asset-list reply.
 */
package com.altania.wapp.ui.maintain2_0.assets;

import android.widget.AbsListView;

class SubarrayScrollListener implements AbsListView.OnScrollListener {

    final AssetSubarrayListActivity activity;

    SubarrayScrollListener(AssetSubarrayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 停止滚动时
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            activity.isToastShow = true;
        }

    }

    /**
     * Scroll position is not used; only the idle state matters.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

    }

}
