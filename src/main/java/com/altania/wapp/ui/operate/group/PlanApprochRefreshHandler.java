/*
 * Connects PlanApprochActivity's PtrFrameLayout callbacks to its paging state. onLoadMoreBegin(frame) moves to
 * the next page and requests it. onRefreshBegin(frame) resets the refresh state and requests again. The two
 * boolean callbacks hand the activity's pullToRefreshScrollView to PtrDefaultHandler2.checkContentCanBePulledUp and PtrDefaultHandler.checkContentCanBePulledDown, in place of the
 * content view they receive.
 */
package com.altania.wapp.ui.operate.group;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler2;

/**
 * Pull-to-refresh and load-more handling for the plan approach list.
 */
class PlanApprochRefreshHandler implements PtrHandler2 {

    final PlanApprochActivity activity;

    PlanApprochRefreshHandler(final PlanApprochActivity planApprochActivity) {
        activity = planApprochActivity;
    }

    @Override
    public void onLoadMoreBegin(final PtrFrameLayout frame) {
        // page is raised before requestData, so a request built from page sees the next page
        // number.
        activity.page++;
        activity.requestData();
    }

    @Override
    public boolean checkCanDoLoadMore(final PtrFrameLayout frame, final View content, final View footer) {
        return PtrDefaultHandler2.checkContentCanBePulledUp(frame, activity.pullToRefreshScrollView, footer);
    }

    @Override
    public void onRefreshBegin(final PtrFrameLayout frame) {
        activity.resetRefreshStatus();

        activity.requestData();
    }

    @Override
    public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, activity.pullToRefreshScrollView, header);
    }

}
