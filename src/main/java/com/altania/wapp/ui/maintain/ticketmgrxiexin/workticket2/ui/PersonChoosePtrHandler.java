/*
 * Serves PersonChooseActivity's PtrFrameLayout. One callback advances to the next page or reports
 * that no more data exists; the other hides the keyboard and resets the request data. Both boolean
 * checks pass the static list view to c and d.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import android.view.View;

import com.altania.wapp.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

class PersonChoosePtrHandler implements in.srain.cube.views.ptr.PtrHandler2 {

    final PersonChooseActivity activity;

    PersonChoosePtrHandler(PersonChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMoreBegin(PtrFrameLayout frame) {
        activity.hideKeyboard();
        activity.page++;
        // page is bumped first and rolled back if it passes the end. With page 3 of totalPage 3,
        // it becomes 4, fails this check, returns to 3 and shows no_more_data.
        if (activity.page > activity.totalPage) {
            activity.page -= 1;
            activity.showShortToast(activity.getString(R.string.no_more_data));
            // This branch makes no request, so a runnable posted 200 ms later ends the refresh.
            PersonChooseActivity.personChooseListView.postDelayed(new PersonChooseRefreshCompleteRunnable(this), 200L);
        } else {
            activity.requestPersonData(true);
        }
    }

    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
        return in.srain.cube.views.ptr.PtrDefaultHandler2.checkContentCanBePulledUp(frame, PersonChooseActivity.personChooseListView, header);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, PersonChooseActivity.personChooseListView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        activity.hideKeyboard();
        activity.resetRequestData();
    }
}
