/*
 * Connects the ticket list's pull-to-refresh frame to the activity: one callback hides the
 * keyboard and calls getMoreData, the other hides it and calls refreshData.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler2;

class WorkTicketRefreshHandler implements PtrHandler2 {
    final WorkTicketTwoActivity3 activity;

    WorkTicketRefreshHandler(WorkTicketTwoActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMoreBegin(PtrFrameLayout frame) {
        activity.hideKeyboard();
        activity.getMoreData();
    }

    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
        // Both boolean overloads return the result of static methods from the same library
        // package, adding no logic of their own.
        return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        activity.hideKeyboard();
        activity.refreshData();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}
