/*
 * Forwards pull-to-refresh frame callbacks to NewSingleStationActivity. The one-argument b starts
 * a reload through requestSingleKpi and a does nothing. Both three-argument checks hand the frame
 * to static helpers.
 */
package com.altania.wapp.ui.household;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

class PullRefreshHandler implements in.srain.cube.views.ptr.PtrHandler2
{
    final NewSingleStationActivity activity;

    PullRefreshHandler(NewSingleStationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLoadMoreBegin(PtrFrameLayout frame)
    {
    }

    // 开始刷新
    @Override
    public void onRefreshBegin(PtrFrameLayout frame)
    {
        activity.requestSingleKpi();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View headerView)
    {
        // Passes the activity's mCustomScrollView in place of the supplied content view, so the
        // check is made against that scroll view.
        return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, activity.mCustomScrollView, headerView);
    }

    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View headerView)
    {
        return in.srain.cube.views.ptr.PtrDefaultHandler2.checkContentCanBePulledUp(frame, activity.mCustomScrollView, headerView);
    }
}
