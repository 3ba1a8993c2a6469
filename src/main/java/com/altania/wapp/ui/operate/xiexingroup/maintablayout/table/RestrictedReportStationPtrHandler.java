/*
 * Implements PtrHandler2 for the restricted-report station fragment. onLoadMoreBegin(frame) increments page and requests
 * data, while onRefreshBegin(frame) calls resetRefreshStatues and requests again. Both boolean overloads pass
 * the fragment's pullToRefreshScrollView rather than the content view the frame supplies.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler2;

class RestrictedReportStationPtrHandler implements PtrHandler2 {
    final RestrictedReportStationFragment fragment;

    RestrictedReportStationPtrHandler(RestrictedReportStationFragment restrictedReportStationFragment) {
        this.fragment = restrictedReportStationFragment;
    }

    @Override
    public void onLoadMoreBegin(PtrFrameLayout frame) {
        // Incremented before the request, so requestData asks for the following page; for example,
        // page 2 becomes 3.
        fragment.page++;
        fragment.requestData();
    }

    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler2.checkContentCanBePulledUp(frame, fragment.pullToRefreshScrollView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        fragment.resetRefreshStatues();
        fragment.requestData();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, fragment.pullToRefreshScrollView, header);
    }
}
