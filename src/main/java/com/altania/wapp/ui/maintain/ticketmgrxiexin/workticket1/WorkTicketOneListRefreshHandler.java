/*
 * Connects the pull-to-refresh frame to WorkTicketOneListActivity. One callback pages forward by
 * raising pageNo and requesting the next page, unless that would pass totalPage. The other hides
 * the keyboard and resets the request. Both boolean checks pass workTicketList in place of the
 * given content view.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import android.view.View;

import com.altania.wapp.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

class WorkTicketOneListRefreshHandler implements in.srain.cube.views.ptr.PtrHandler2 {

    private final WorkTicketOneListActivity activity;

    WorkTicketOneListRefreshHandler(WorkTicketOneListActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onLoadMoreBegin(PtrFrameLayout frame) {
        activity.hideKeyboard();
        activity.pageNo++;
        // Past the last page, for example pageNo 4 with totalPage 3, the increment is rolled back
        // and the refresh is ended. A toast then says whether the network is down or there is
        // simply no more data.
        if (activity.pageNo > activity.totalPage) {
            activity.pageNo--;
            activity.mPostDelayRefreshComplete();
            if (!activity.isNetworkAvailable(activity)) {
                activity.showShortToast(activity.getString(R.string.network_request_fail));
            } else {
                activity.showShortToast(activity.getString(R.string.no_more_data));
            }
        } else {
            // Marks the request as an append, so the load callback adds the rows instead of
            // replacing them.
            activity.isMoreData = true;
            activity.requestTodoList();
        }
    }

    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
        return in.srain.cube.views.ptr.PtrDefaultHandler2.checkContentCanBePulledUp(frame, activity.workTicketList, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        activity.hideKeyboard();
        activity.resetRequestData();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, activity.workTicketList, header);
    }
}
