/*
 * Drives the to-do list's pull-to-refresh frame. Both void handlers first hide the search view's
 * keyboard. One then advances pageNo and calls requestData, and the other restarts through
 * resetRequestData. The two boolean methods pass their arguments unchanged to the library's c and
 * d classes and return the result.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import android.view.View;

import com.altania.wapp.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

class TodoRefreshListener implements in.srain.cube.views.ptr.PtrHandler2 {
    final OpreateTicketTodoActivity activity;

    TodoRefreshListener(OpreateTicketTodoActivity activity) {
        this.activity = activity;
    }

    // Load the next page, or report that there is none.
    @Override
    public void onLoadMoreBegin(PtrFrameLayout frame) {
        activity.mSearchView.hideKeyboard(activity);
        activity.pageNo += 1;
        // pageNo is raised before the bound check, so the activity already holds the new page
        // number when requestData runs. Past totalPage it is stepped back instead. For example,
        // pageNo 3 with totalPage 3 becomes 4, then 3 again, and a no-more-data toast and
        // mPostDelayRefreshComplete run in place of a request.
        if (activity.pageNo > activity.totalPage) {
            activity.pageNo -= 1;
            activity.showShortToast(activity.getResources().getString(R.string.no_more_data));
            activity.mPostDelayRefreshComplete();
        } else {
            activity.requestData();
        }
    }

    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
        return in.srain.cube.views.ptr.PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, header);
    }

    // Reload from the first page.
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        activity.mSearchView.hideKeyboard(activity);
        activity.resetRequestData();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}
