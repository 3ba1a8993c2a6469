/*
 * Connects the ticket list's pull-to-refresh frame to the activity: one callback hides the
 * keyboard and calls getMoreData, the other hides it and calls refreshData.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.c;
import in.srain.cube.views.ptr.d;
import in.srain.cube.views.ptr.i;

class WorkTicketRefreshHandler implements i {
    final WorkTicketTwoActivity3 activity;

    WorkTicketRefreshHandler(WorkTicketTwoActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void a(PtrFrameLayout frame) {
        activity.hideKeyboard();
        activity.getMoreData();
    }

    @Override
    public boolean a(PtrFrameLayout frame, View content, View header) {
        // Both boolean overloads return the result of static methods from the same library
        // package, adding no logic of their own.
        return c.a_(frame, content, header);
    }

    @Override
    public void b(PtrFrameLayout frame) {
        activity.hideKeyboard();
        activity.refreshData();
    }

    @Override
    public boolean b(PtrFrameLayout frame, View content, View header) {
        return d.c(frame, content, header);
    }
}
