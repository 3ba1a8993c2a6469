/*
 * Implements the pull-to-refresh interface i for AlarmMessageBoxActivity and maps its callbacks
 * onto the activity's message requests.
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
class AlarmMessageBoxPtrHandler implements PtrHandler2 {
    final AlarmMessageBoxActivity activity;

    AlarmMessageBoxPtrHandler(AlarmMessageBoxActivity messageBoxActivity) {
        this.activity = messageBoxActivity;
    }

    @Override
    public void onLoadMoreBegin(PtrFrameLayout frame) {
        // curPage is raised before requestMessage, so the next page is requested and
        // AlarmMessageBoxHandler appends it.
        activity.curPage += 1;
        activity.requestMessage();
    }

    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {

        // The activity's listView is used in place of the content view that was passed in.
        return PtrDefaultHandler2.checkContentCanBePulledUp(frame, activity.listView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // messageList is cleared before requestMessageRefresh is called.
        activity.messageList.clear();
        activity.requestMessageRefresh();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, activity.listView, header);
    }
}
