/*
 * Pages DefectsActivity's list for its pull-to-refresh frame. It passes listView in place of the
 * content view to both checks and moves curPage before each requestList call.
 */
package com.altania.wapp.ui.maintain.defects;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

class DefectsRefreshHandler implements in.srain.cube.views.ptr.PtrHandler2 {
    final DefectsActivity activity;

    DefectsRefreshHandler(DefectsActivity activity) {
        this.activity = activity;
    }

    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
        return in.srain.cube.views.ptr.PtrDefaultHandler2.checkContentCanBePulledUp(frame, this.activity.listView, header);
    }

    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, this.activity.listView, header);
    }

    /**
     * Load more: curPage advances by one.
     */
    public void onLoadMoreBegin(PtrFrameLayout frame) {
        ++this.activity.curPage;
        this.activity.requestList();
    }

    /**
     * Reload: paging starts over from page 1.
     */
    public void onRefreshBegin(PtrFrameLayout frame) {
        this.activity.curPage = 1;
        this.activity.requestList();
    }
}
