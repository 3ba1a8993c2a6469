/*
 * Pages DefectsActivity's list for its pull-to-refresh frame. It passes listView in place of the
 * content view to both checks and moves curPage before each requestList call.
 */
package com.altania.wapp.ui.maintain.defects;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

class DefectsRefreshHandler implements in.srain.cube.views.ptr.i {
    final DefectsActivity activity;

    DefectsRefreshHandler(DefectsActivity activity) {
        this.activity = activity;
    }

    public boolean a(PtrFrameLayout frame, View content, View header) {
        return in.srain.cube.views.ptr.c.a_(frame, this.activity.listView, header);
    }

    public boolean b(PtrFrameLayout frame, View content, View header) {
        return in.srain.cube.views.ptr.d.c(frame, this.activity.listView, header);
    }

    /**
     * Load more: curPage advances by one.
     */
    public void a(PtrFrameLayout frame) {
        ++this.activity.curPage;
        this.activity.requestList();
    }

    /**
     * Reload: paging starts over from page 1.
     */
    public void b(PtrFrameLayout frame) {
        this.activity.curPage = 1;
        this.activity.requestList();
    }
}
