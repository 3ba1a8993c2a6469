/*
 * Callback object that changes Electricity2TypeActivity's page number and asks it for the station
 * list again, or delegates a check to in.srain.cube.views.ptr helpers using the activity's list
 * view.
 */
package com.altania.wapp.ui.maintain.ticketmgr.electricity2type;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

class ListPagingHandler implements in.srain.cube.views.ptr.PtrHandler2 {
    final Electricity2TypeActivity activity;

    ListPagingHandler(Electricity2TypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMoreBegin(PtrFrameLayout frame) {
        // The page number changes before requestStationList so the request sees the new page.
        activity.mCurrentPageNumber++;
        activity.requestStationList();
    }

    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
        // The activity's list view is passed in place of the content view given by the caller.
        return in.srain.cube.views.ptr.PtrDefaultHandler2.checkContentCanBePulledUp(frame, activity.mElec2TypeListView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // 页码为1时保持为1
        activity.mCurrentPageNumber = activity.mCurrentPageNumber == 1 ? 1 : activity.mCurrentPageNumber - 1;
        activity.requestStationList();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, activity.mElec2TypeListView, header);
    }
}
