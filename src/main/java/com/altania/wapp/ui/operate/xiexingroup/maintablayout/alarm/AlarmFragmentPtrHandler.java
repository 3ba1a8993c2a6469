/*
 * Implements the pull-to-refresh interface i for AlarmFragment and turns its callbacks into data
 * requests on the fragment.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.alarm;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler2;

/**
 *
 * @Description: listview下拉刷新控制 handler
 *
 */
class AlarmFragmentPtrHandler implements PtrHandler2 {
    final AlarmFragment fragment;

    AlarmFragmentPtrHandler(AlarmFragment alarmFragment) {
        this.fragment = alarmFragment;
    }

    @Override
    public void onLoadMoreBegin(PtrFrameLayout frame) {
        // curPage is raised before requestData, so the request asks for the next page and
        // AlarmFragmentHandler appends it.
        fragment.curPage += 1;
        fragment.requestData();
    }

    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {

        // The fragment's alarm list is passed instead of the content view that was given.
        return PtrDefaultHandler2.checkContentCanBePulledUp(frame, fragment.alarmlist, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The shared list is emptied before requestRefreshData is called.
        fragment.list.clear();
        fragment.requestRefreshData();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, fragment.alarmlist, header);
    }
}
