/*
 * Pull-to-refresh callbacks for TicketmgrMainActivity. onRefreshBegin(PtrFrameLayout) reloads the ticket list
 * through activity.getElec2TypeTicketTodoList, and onLoadMoreBegin(PtrFrameLayout) releases the footer at once. Both boolean
 * callbacks ignore the content view they are given and pass the activity's
 * mElectricityTypeGridView, together with the header, to static helpers.
 */
package com.altania.wapp.ui.maintain.ticketmgr;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 下拉刷新处理器，刷新时重新获取工单列表
 */
class TicketPtrHandler implements in.srain.cube.views.ptr.PtrHandler2
{
    /** 模块所属Activity */
    final TicketmgrMainActivity activity;
    
    /**
     * 构造器
     * @param activity 模块所属Activity
     */
    TicketPtrHandler(TicketmgrMainActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onLoadMoreBegin(PtrFrameLayout frame)
    {
        frame.refreshComplete();
    }
    
    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header)
    {
        // Uses the activity's grid view in place of the content argument, so the answer depends on
        // that grid's state.
        return in.srain.cube.views.ptr.PtrDefaultHandler2.checkContentCanBePulledUp(frame, activity.mElectricityTypeGridView, header);
    }
    
    @Override
    public void onRefreshBegin(PtrFrameLayout frame)
    {
        // 获取数据列表
        activity.getElec2TypeTicketTodoList();
    }
    
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout content, View container, View header)
    {
        // Also passes mElectricityTypeGridView rather than the given container.
        return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(content, activity.mElectricityTypeGridView, header);
    }
}
