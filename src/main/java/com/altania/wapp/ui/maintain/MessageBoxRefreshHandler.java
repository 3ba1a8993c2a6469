/*
 * Connects the callbacks of NewMessageBoxActivity's PtrFrameLayout to its paging state. The void a
 * overload advances curPage and requests again while keeping messageList. The void b overload
 * clears messageList and resets curPage to 1 before requesting. The boolean overloads pass the
 * activity's listView, not the given content view, to c.a_ and d.c.
 */
package com.altania.wapp.ui.maintain;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

class MessageBoxRefreshHandler implements in.srain.cube.views.ptr.i {
    MessageBoxRefreshHandler(NewMessageBoxActivity instance) {
        messageBoxActivity = instance;
    }

    @Override
    public void a(PtrFrameLayout frame) {
        // 加载下一页，页数自增1
        messageBoxActivity.curPage++;
        
        messageBoxActivity.requestMessage();

    }

    @Override
    public boolean a(PtrFrameLayout frame, View content, View header) {
        return in.srain.cube.views.ptr.c.a_(frame, messageBoxActivity.listView, header);
    }

    @Override
    public void b(PtrFrameLayout frame) {
        // 刷新：清空数据列表，页数从1开始
        messageBoxActivity.messageList.clear();
        messageBoxActivity.curPage = 1;
        
        messageBoxActivity.requestMessage();
    }

    @Override
    public boolean b(PtrFrameLayout frame, View content, View header) {
        return in.srain.cube.views.ptr.d.c(frame, messageBoxActivity.listView, header);
    }

    private final NewMessageBoxActivity messageBoxActivity;
}
