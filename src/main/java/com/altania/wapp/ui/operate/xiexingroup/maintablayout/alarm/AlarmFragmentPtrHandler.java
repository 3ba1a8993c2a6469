/*
 * Implements the pull-to-refresh interface i for AlarmFragment and turns its callbacks into data
 * requests on the fragment.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.alarm;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.c;
import in.srain.cube.views.ptr.d;
import in.srain.cube.views.ptr.i;

/**
 *
 * @Description: listview下拉刷新控制 handler
 *
 */
class AlarmFragmentPtrHandler implements i {
    final AlarmFragment fragment;

    AlarmFragmentPtrHandler(AlarmFragment alarmFragment) {
        this.fragment = alarmFragment;
    }

    @Override
    public void a(PtrFrameLayout frame) {
        // curPage is raised before requestData, so the request asks for the next page and
        // AlarmFragmentHandler appends it.
        fragment.curPage += 1;
        fragment.requestData();
    }

    @Override
    public boolean a(PtrFrameLayout frame, View content, View header) {

        // The fragment's alarm list is passed instead of the content view that was given.
        return c.a_(frame, fragment.alarmlist, header);
    }

    @Override
    public void b(PtrFrameLayout frame) {
        // The shared list is emptied before requestRefreshData is called.
        fragment.list.clear();
        fragment.requestRefreshData();
    }

    @Override
    public boolean b(PtrFrameLayout frame, View content, View header) {
        return d.c(frame, fragment.alarmlist, header);
    }
}
