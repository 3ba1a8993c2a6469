/*
 * Drives paging for DefectTodoList's pull-to-refresh frame. Both checks pass listView in place of
 * the supplied content view, and the two single-argument callbacks set the page and refreshState
 * before requesting.
 */
package com.altania.wapp.ui.maintain.defects;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

class DefectTodoListRefreshHandler implements in.srain.cube.views.ptr.PtrHandler2 {
    final DefectTodoList list;

    DefectTodoListRefreshHandler(DefectTodoList list) {
        super();
        this.list = list;
    }

    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
        return in.srain.cube.views.ptr.PtrDefaultHandler2.checkContentCanBePulledUp(frame, this.list.listView, header);
    }

    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, this.list.listView, header);
    }

    /**
     * Load more: the next page is requested with refreshState 1, so DefectTodoListHandler appends.
     */
    public void onLoadMoreBegin(PtrFrameLayout frame) {
        ++this.list.mCurrentPageNumber;
        this.list.refreshState = 1;
        this.list.requestTodoList();
    }

    /**
     * Reload: the page goes back to 1 with refreshState 0, so the handler clears the rows first.
     */
    public void onRefreshBegin(PtrFrameLayout frame) {
        this.list.mCurrentPageNumber = 1;
        this.list.refreshState = 0;
        this.list.requestTodoList();
    }
}
