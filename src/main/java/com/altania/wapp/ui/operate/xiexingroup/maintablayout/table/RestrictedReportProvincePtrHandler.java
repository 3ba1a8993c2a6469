/*
 * Implements PtrHandler2 for the province restricted-report fragment. onLoadMoreBegin(frame) increments page and requests
 * data, while onRefreshBegin(frame) resets the refresh state and requests again. Both boolean overloads pass
 * the fragment's pullToRefreshScrollView instead of the content view the frame supplies.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler2;

class RestrictedReportProvincePtrHandler implements PtrHandler2 {
    final RestrictedReportProvinceFragment fragment;

    RestrictedReportProvincePtrHandler(RestrictedReportProvinceFragment restrictedReportProvinceFragment) {
        this.fragment = restrictedReportProvinceFragment;
    }

    @Override
    public void onLoadMoreBegin(PtrFrameLayout frame) {
        // Incremented before the request, so requestData sees the new page number; for example,
        // page 1 becomes 2.
        fragment.page++;
        fragment.requestData();

    }

    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler2.checkContentCanBePulledUp(frame, fragment.pullToRefreshScrollView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        fragment.resetRefreshStatus();
        fragment.requestData();

    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, fragment.pullToRefreshScrollView, header);
    }
}
