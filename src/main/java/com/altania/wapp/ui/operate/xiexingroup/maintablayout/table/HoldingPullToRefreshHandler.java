/*
 * Connects the holding fragment's pull-to-refresh layout to its data loading. Both refresh
 * callbacks end in requestData, but one advances page and the other resets the refresh state
 * first.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler2;

class HoldingPullToRefreshHandler implements PtrHandler2 {
    final RestrictedReportHoldingFragment fragment;

    HoldingPullToRefreshHandler(RestrictedReportHoldingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMoreBegin(PtrFrameLayout frame) {
        // page is incremented before requestData, so the request is made with the next page
        // number.
        fragment.page++;
        fragment.requestData();
    }

    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout ptrFrameLayout, View content, View header) {
        // The check uses pullToRefreshScrollView rather than the content view that is passed in.
        return PtrDefaultHandler2.checkContentCanBePulledUp(ptrFrameLayout, fragment.pullToRefreshScrollView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // This resets the refresh state before reloading. The page-advancing method above does not
        // reset it.
        fragment.resetRefreshStatus();
        fragment.requestData();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, fragment.pullToRefreshScrollView, header);
    }
}
