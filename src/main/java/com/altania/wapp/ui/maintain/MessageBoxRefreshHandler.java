/*
 * Connects the callbacks of NewMessageBoxActivity's PtrFrameLayout to its paging state. The onLoadMoreBegin
 * overload advances curPage and requests again while keeping messageList. The onRefreshBegin overload
 * clears messageList and resets curPage to 1 before requesting. The boolean overloads pass the
 * activity's listView, not the given content view, to PtrDefaultHandler2.checkContentCanBePulledUp and PtrDefaultHandler.checkContentCanBePulledDown.
 */
package com.altania.wapp.ui.maintain;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

class MessageBoxRefreshHandler implements in.srain.cube.views.ptr.PtrHandler2 {
    MessageBoxRefreshHandler(NewMessageBoxActivity instance) {
        messageBoxActivity = instance;
    }

    @Override
    public void onLoadMoreBegin(PtrFrameLayout frame) {
        // 加载下一页，页数自增1
        messageBoxActivity.curPage++;
        
        messageBoxActivity.requestMessage();

    }

    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
        return in.srain.cube.views.ptr.PtrDefaultHandler2.checkContentCanBePulledUp(frame, messageBoxActivity.listView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // 刷新：清空数据列表，页数从1开始
        messageBoxActivity.messageList.clear();
        messageBoxActivity.curPage = 1;
        
        messageBoxActivity.requestMessage();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, messageBoxActivity.listView, header);
    }

    private final NewMessageBoxActivity messageBoxActivity;
}
