/*
 * Connects PtrFrameLayout callbacks to TicketmgrMainActivity: b(PtrFrameLayout) calls
 * getElec2TypeTicketTodoList and a(PtrFrameLayout) does nothing.
 */
package com.altania.wapp.ui.maintain2_0.ticketmgr;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

class PullToRefreshHandler implements in.srain.cube.views.ptr.i {

    final TicketmgrMainActivity activity;

    PullToRefreshHandler(TicketmgrMainActivity tickemgrMainActivity) {
        this.activity = tickemgrMainActivity;
    }

    @Override
    public void a(PtrFrameLayout frame) {
    }

    @Override
    public boolean a(PtrFrameLayout frame, View content, View header) {
        // Passes activity.mElectricityTypeGridView in place of the content argument, as the b
        // overload below also does.
        return in.srain.cube.views.ptr.c.a_(frame, activity.mElectricityTypeGridView, header);
    }

    // 下拉刷新时重新获取待办列表
    @Override
    public void b(PtrFrameLayout frame) {
        activity.getElec2TypeTicketTodoList();
    }

    @Override
    public boolean b(PtrFrameLayout frame, View content, View header) {
        return in.srain.cube.views.ptr.d.c(frame, activity.mElectricityTypeGridView, header);
    }
}
