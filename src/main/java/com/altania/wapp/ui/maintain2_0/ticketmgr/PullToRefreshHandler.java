/*
 * Connects PtrFrameLayout callbacks to TicketmgrMainActivity: onRefreshBegin(PtrFrameLayout) calls
 * getElec2TypeTicketTodoList and onLoadMoreBegin(PtrFrameLayout) releases the footer at once.
 */
package com.altania.wapp.ui.maintain2_0.ticketmgr;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

class PullToRefreshHandler implements in.srain.cube.views.ptr.PtrHandler2 {

    final TicketmgrMainActivity activity;

    PullToRefreshHandler(TicketmgrMainActivity tickemgrMainActivity) {
        this.activity = tickemgrMainActivity;
    }

    @Override
    public void onLoadMoreBegin(PtrFrameLayout frame) {
        frame.refreshComplete();
    }

    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
        // Passes activity.mElectricityTypeGridView in place of the content argument, as the b
        // overload below also does.
        return in.srain.cube.views.ptr.PtrDefaultHandler2.checkContentCanBePulledUp(frame, activity.mElectricityTypeGridView, header);
    }

    // 下拉刷新时重新获取待办列表
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        activity.getElec2TypeTicketTodoList();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, activity.mElectricityTypeGridView, header);
    }
}
