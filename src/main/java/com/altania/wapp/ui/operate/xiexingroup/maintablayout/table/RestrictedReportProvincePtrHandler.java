/*
 * Implements i for the province restricted-report fragment. a(frame) increments page and requests
 * data, while b(frame) resets the refresh state and requests again. Both boolean overloads pass
 * the fragment's pullToRefreshScrollView instead of the content view the frame supplies.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.c;
import in.srain.cube.views.ptr.d;
import in.srain.cube.views.ptr.i;

class RestrictedReportProvincePtrHandler implements i {
    final RestrictedReportProvinceFragment fragment;

    RestrictedReportProvincePtrHandler(RestrictedReportProvinceFragment restrictedReportProvinceFragment) {
        this.fragment = restrictedReportProvinceFragment;
    }

    @Override
    public void a(PtrFrameLayout frame) {
        // Incremented before the request, so requestData sees the new page number; for example,
        // page 1 becomes 2.
        fragment.page++;
        fragment.requestData();

    }

    @Override
    public boolean a(PtrFrameLayout frame, View content, View header) {
        return c.a_(frame, fragment.pullToRefreshScrollView, header);
    }

    @Override
    public void b(PtrFrameLayout frame) {
        fragment.resetRefreshStatus();
        fragment.requestData();

    }

    @Override
    public boolean b(PtrFrameLayout frame, View content, View header) {
        return d.c(frame, fragment.pullToRefreshScrollView, header);
    }
}
