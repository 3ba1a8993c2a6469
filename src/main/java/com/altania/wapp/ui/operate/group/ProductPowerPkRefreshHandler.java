/*
 * Backs the product power PK list's pull-to-refresh, sharing paging and list state with
 * ProductPowerPkActivity. One void method advances activity.page and requests the next page,
 * stopping at totalPage. The other void method resets the activity's refresh status and requests
 * again. Both boolean methods return the result of library helpers, passed the activity's
 * mListView rather than the content view they receive.
 */
package com.altania.wapp.ui.operate.group;

import android.view.View;

import com.altania.wapp.R;
import com.altania.wapp.platform.util.Utils;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * <p>
 * 上拉加载,下拉刷新处理
 */


class ProductPowerPkRefreshHandler implements in.srain.cube.views.ptr.PtrHandler2 {
    final ProductPowerPkActivity activity;

    ProductPowerPkRefreshHandler(ProductPowerPkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMoreBegin(PtrFrameLayout frame) {
        activity.page++;
        // Page is incremented first and rolled back if past totalPage, so it never exceeds
        // totalPage; e.g. on page 3 of 3 it becomes 4, returns to 3, a no-more-data toast shows
        // and message 2622 goes to the activity handler instead of a request.
        if (activity.page > activity.totalPage) {
            activity.page--;
            Utils.toast(activity, activity.getResources().getString(R.string.no_more_data));
            activity.mHandler.sendEmptyMessage(2622);
            return;
        }
        activity.requestData();
    }

    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        return in.srain.cube.views.ptr.PtrDefaultHandler2.checkContentCanBePulledUp(frame, activity.mListView, footer);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        activity.resetRefreshStatus();
        activity.requestData();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, activity.mListView, header);
    }
}
