/*
 * Forwards pull-to-refresh frame callbacks to NewSingleStationActivity. The one-argument b starts
 * a reload through requestSingleKpi and a does nothing. Both three-argument checks hand the frame
 * to static helpers.
 */
package com.altania.wapp.ui.household;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

class PullRefreshHandler implements in.srain.cube.views.ptr.i
{
    final NewSingleStationActivity activity;

    PullRefreshHandler(NewSingleStationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void a(PtrFrameLayout frame)
    {
    }

    // 开始刷新
    @Override
    public void b(PtrFrameLayout frame)
    {
        activity.requestSingleKpi();
    }

    @Override
    public boolean b(PtrFrameLayout frame, View content, View headerView)
    {
        // Passes the activity's mCustomScrollView in place of the supplied content view, so the
        // check is made against that scroll view.
        return in.srain.cube.views.ptr.d.c(frame, activity.mCustomScrollView, headerView);
    }

    @Override
    public boolean a(PtrFrameLayout frame, View content, View headerView)
    {
        return in.srain.cube.views.ptr.c.a_(frame, activity.mCustomScrollView, headerView);
    }
}
