/*
 * Connects the holding fragment's pull-to-refresh layout to its data loading. Both refresh
 * callbacks end in requestData, but one advances page and the other resets the refresh state
 * first.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.c;
import in.srain.cube.views.ptr.d;
import in.srain.cube.views.ptr.i;

class HoldingPullToRefreshHandler implements i {
    final RestrictedReportHoldingFragment fragment;

    HoldingPullToRefreshHandler(RestrictedReportHoldingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(PtrFrameLayout frame) {
        // page is incremented before requestData, so the request is made with the next page
        // number.
        fragment.page++;
        fragment.requestData();
    }

    @Override
    public boolean a(PtrFrameLayout ptrFrameLayout, View content, View header) {
        // The check uses pullToRefreshScrollView rather than the content view that is passed in.
        return c.a_(ptrFrameLayout, fragment.pullToRefreshScrollView, header);
    }

    @Override
    public void b(PtrFrameLayout frame) {
        // This resets the refresh state before reloading. The page-advancing method above does not
        // reset it.
        fragment.resetRefreshStatus();
        fragment.requestData();
    }

    @Override
    public boolean b(PtrFrameLayout ptrFrameLayout, View content, View header) {
        return d.c(ptrFrameLayout, fragment.pullToRefreshScrollView, header);
    }
}
