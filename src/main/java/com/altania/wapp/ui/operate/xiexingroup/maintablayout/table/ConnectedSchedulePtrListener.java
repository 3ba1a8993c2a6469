/*
 * Connects the pull frame callbacks to the connected schedule activity. One callback moves to the
 * next page and requests it with isRefresh off, and another resets paging and requests again. The
 * two checks are judged against the activity's scroll view.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler2;

class ConnectedSchedulePtrListener implements PtrHandler2 {
    final ConnectedScheduleActivity activity;

    ConnectedSchedulePtrListener(ConnectedScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMoreBegin(PtrFrameLayout frame) {
        // The page is advanced before the request, so requestData reads the new page number, for
        // example page 1 becomes 2.
        activity.page++;
        activity.isRefresh = false;
        activity.requestData();
    }

    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
        // The content argument is ignored and activity.pullToRefreshScrollView is passed in its
        // place.
        return PtrDefaultHandler2.checkContentCanBePulledUp(frame, activity.pullToRefreshScrollView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        activity.resetRefreshStatus();
        activity.requestData();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, activity.pullToRefreshScrollView, header);
    }
}
