/*
 * Connects the refresh frame's callbacks to AlarmmgrListActivity's paging. onLoadMoreBegin moves one page
 * forward and onRefreshBegin one page back, and both then call requestAlarmNum to fetch that page. The
 * two boolean overloads delegate to static helpers, passing the activity's alarm list view in
 * place of the content view that the frame supplies.
 */
package com.altania.wapp.ui.maintain2_0.alarmmgr;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrHandler2;

class AlarmListPtrHandler implements PtrHandler2 {
    final AlarmmgrListActivity activity;

    AlarmListPtrHandler(AlarmmgrListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onLoadMoreBegin(PtrFrameLayout frame) {
        // No upper bound is checked here; for example, page 2 becomes page 3 before the request is
        // sent.
        this.activity.mCurrentPageNumber += 1;
        this.activity.requestAlarmNum();
    }

    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler2.checkContentCanBePulledUp(frame, this.activity.mAlarmListView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Go back one page, but never below the first one
        int pageNumber = 1;
        if(this.activity.mCurrentPageNumber != pageNumber) {
            pageNumber = this.activity.mCurrentPageNumber - 1;
        }

        this.activity.mCurrentPageNumber = pageNumber;
        this.activity.requestAlarmNum();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, this.activity.mAlarmListView, header);
    }
}
