/*
 * Connects PlanApprochActivity's PtrFrameLayout callbacks to its paging state. a(frame) moves to
 * the next page and requests it. b(frame) resets the refresh state and requests again. The two
 * boolean callbacks hand the activity's pullToRefreshScrollView to c.a_ and d.c, in place of the
 * content view they receive.
 */
package com.altania.wapp.ui.operate.group;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.c;
import in.srain.cube.views.ptr.d;
import in.srain.cube.views.ptr.i;

/**
 * Pull-to-refresh and load-more handling for the plan approach list.
 */
class PlanApprochRefreshHandler implements i {

    final PlanApprochActivity activity;

    PlanApprochRefreshHandler(final PlanApprochActivity planApprochActivity) {
        activity = planApprochActivity;
    }

    @Override
    public void a(final PtrFrameLayout frame) {
        // page is raised before requestData, so a request built from page sees the next page
        // number.
        activity.page++;
        activity.requestData();
    }

    @Override
    public boolean a(final PtrFrameLayout frame, final View content, final View footer) {
        return c.a_(frame, activity.pullToRefreshScrollView, footer);
    }

    @Override
    public void b(final PtrFrameLayout frame) {
        activity.resetRefreshStatus();

        activity.requestData();
    }

    @Override
    public boolean b(final PtrFrameLayout frame, final View content, final View header) {
        return d.c(frame, activity.pullToRefreshScrollView, header);
    }

}
