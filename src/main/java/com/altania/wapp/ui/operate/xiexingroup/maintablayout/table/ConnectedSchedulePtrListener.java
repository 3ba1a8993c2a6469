/*
 * Connects the pull frame callbacks to the connected schedule activity. One callback moves to the
 * next page and requests it with isRefresh off, and another resets paging and requests again. The
 * two checks are judged against the activity's scroll view.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.c;
import in.srain.cube.views.ptr.d;
import in.srain.cube.views.ptr.i;

class ConnectedSchedulePtrListener implements i {
    final ConnectedScheduleActivity activity;

    ConnectedSchedulePtrListener(ConnectedScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(PtrFrameLayout frame) {
        // The page is advanced before the request, so requestData reads the new page number, for
        // example page 1 becomes 2.
        activity.page++;
        activity.isRefresh = false;
        activity.requestData();
    }

    @Override
    public boolean a(PtrFrameLayout frame, View content, View header) {
        // The content argument is ignored and activity.pullToRefreshScrollView is passed in its
        // place.
        return c.a_(frame, activity.pullToRefreshScrollView, header);
    }

    @Override
    public void b(PtrFrameLayout frame) {
        activity.resetRefreshStatus();
        activity.requestData();
    }

    @Override
    public boolean b(PtrFrameLayout frame, View content, View header) {
        return d.c(frame, activity.pullToRefreshScrollView, header);
    }
}
