/*
 * Drives paging for the search activity's list. Both callbacks first clear and disable focus on
 * the search view. onLoadMoreBegin(frame) fetches another page only when the list holds at least pageSize items
 * and noMoreData is false; otherwise it just completes the refresh. onRefreshBegin(frame) also hides the
 * keyboard, sets isRefresh true and restarts at page 1.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler2;

class SearchStationPtrHandler implements PtrHandler2 {
    final SearchStationActivity activity;

    SearchStationPtrHandler(SearchStationActivity searchStationActivity) {
        this.activity = searchStationActivity;
    }

    @Override
    public void onLoadMoreBegin(PtrFrameLayout frame) {
        activity.mSearchView.clearFocus();
        activity.mSearchView.setFocusable(false);
        // For example, with pageSize 20 and 15 items the refresh completes without a request. With
        // 20 items and noMoreData false, isRefresh becomes false and page goes from 1 to 2.
        if (activity.mDataList.size() < activity.pageSize) {
            activity.ptrFrameLayout.refreshComplete();
        } else if (activity.noMoreData) {
            activity.ptrFrameLayout.refreshComplete();
        } else {
            activity.isRefresh = false;
            activity.page++;
            activity.requestData();
        }
    }

    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout ptr, View content, View footer) {
        return PtrDefaultHandler2.checkContentCanBePulledUp(ptr, activity.mRecyclerView, footer);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        activity.mSearchView.clearFocus();
        activity.mSearchView.setFocusable(false);
        activity.hideKeyboard();
        activity.isRefresh = true;
        // Resets paging so the request fetches the first page again.
        activity.page = 1;
        activity.requestData();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptr, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(ptr, activity.mRecyclerView, header);
    }
}
