/*
 * Callbacks from the PtrFrameLayout of MessageBoxActivity. onLoadMoreBegin(frame) advances curPage and loads
 * that page from the database. onRefreshBegin(frame) empties the list and requests fresh messages starting
 * again from page 1. Both view checks pass the activity's listView to the library helpers.
 */
package com.altania.wapp.ui.maintain;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

class MessageBoxRefreshListener implements in.srain.cube.views.ptr.PtrHandler2 {

    final MessageBoxActivity activity;

    MessageBoxRefreshListener(MessageBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMoreBegin(PtrFrameLayout frame) {
        // curPage is advanced before loading, so the query asks for the page after the ones
        // already in the list.
        activity.curPage++;
        activity.messageDatabase.loadMessagefromDB(activity, activity.mHandler,
                activity.PAGE_SIZE, activity.curPage, activity.curType, activity.mStationID);
    }

    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
        // Passes activity.listView rather than the content view handed in.
        return in.srain.cube.views.ptr.PtrDefaultHandler2.checkContentCanBePulledUp(frame, activity.listView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Clearing list and resetting curPage to 1 first means later results build a fresh list.
        // lastDate is taken from the database's stored update time before the request goes out.
        activity.list.clear();
        activity.curPage = 1;
        activity.params.put("lastDate", activity.messageDatabase.getUpdateTime());
        activity.requestMessage();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, activity.listView, header);
    }

}
