/*
 * Connects the refresh frame's callbacks to AlarmmgrListActivity's paging. a(frame) moves one page
 * forward and b(frame) one page back, and both then call requestAlarmNum to fetch that page. The
 * two boolean overloads delegate to static helpers, passing the activity's alarm list view in
 * place of the content view that the frame supplies.
 */
package com.altania.wapp.ui.maintain2_0.alarmmgr;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.i;

class AlarmListPtrHandler implements i {
    final AlarmmgrListActivity activity;

    AlarmListPtrHandler(AlarmmgrListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void a(PtrFrameLayout frame) {
        // No upper bound is checked here; for example, page 2 becomes page 3 before the request is
        // sent.
        this.activity.mCurrentPageNumber += 1;
        this.activity.requestAlarmNum();
    }

    @Override
    public boolean a(PtrFrameLayout frame, View content, View header) {
        return in.srain.cube.views.ptr.c.a_(frame, this.activity.mAlarmListView, header);
    }

    @Override
    public void b(PtrFrameLayout frame) {
        // Go back one page, but never below the first one
        int pageNumber = 1;
        if(this.activity.mCurrentPageNumber != pageNumber) {
            pageNumber = this.activity.mCurrentPageNumber - 1;
        }

        this.activity.mCurrentPageNumber = pageNumber;
        this.activity.requestAlarmNum();
    }

    @Override
    public boolean b(PtrFrameLayout frame, View content, View header) {
        return in.srain.cube.views.ptr.d.c(frame, this.activity.mAlarmListView, header);
    }
}
