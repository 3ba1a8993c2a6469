/*
 * Implements i for the restricted-report station fragment. a(frame) increments page and requests
 * data, while b(frame) calls resetRefreshStatues and requests again. Both boolean overloads pass
 * the fragment's pullToRefreshScrollView rather than the content view the frame supplies.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.c;
import in.srain.cube.views.ptr.d;
import in.srain.cube.views.ptr.i;

class RestrictedReportStationPtrHandler implements i {
    final RestrictedReportStationFragment fragment;

    RestrictedReportStationPtrHandler(RestrictedReportStationFragment restrictedReportStationFragment) {
        this.fragment = restrictedReportStationFragment;
    }

    @Override
    public void a(PtrFrameLayout frame) {
        // Incremented before the request, so requestData asks for the following page; for example,
        // page 2 becomes 3.
        fragment.page++;
        fragment.requestData();
    }

    @Override
    public boolean a(PtrFrameLayout frame, View content, View header) {
        return c.a_(frame, fragment.pullToRefreshScrollView, header);
    }

    @Override
    public void b(PtrFrameLayout frame) {
        fragment.resetRefreshStatues();
        fragment.requestData();
    }

    @Override
    public boolean b(PtrFrameLayout frame, View content, View header) {
        return d.c(frame, fragment.pullToRefreshScrollView, header);
    }
}
