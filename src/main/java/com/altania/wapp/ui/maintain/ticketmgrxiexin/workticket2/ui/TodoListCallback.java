/*
 * Handles the server reply for a page of the to-do ticket list. It stops the loading and
 * pull-to-refresh indicators, derives totalPage from the total count, then appends the page or
 * replaces the whole list. On a full load it shows either the list or the empty view, depending on
 * whether rows came back. On failure it shows the message, shows the empty view for full loads and
 * steps pageNo back.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import android.util.Log;
import android.view.View;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket.bean.TodoOrDoneListBean;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseDataBean;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.GsonUtil;

class TodoListCallback extends BaseCallBack {
    final WorkTicketTwoActivity3 activity;

    /**
     * True when the reply is a following page to append rather than a fresh first page.
     */
    final boolean loadMore;

    TodoListCallback(WorkTicketTwoActivity3 activity, boolean loadMore) {
        this.activity = activity;
        this.loadMore = loadMore;
    }

    @Override
    protected void onSuccess(String json) {
        // Indicators stop before parsing, so they close even if parsing below throws.
        activity.dismissLoadingDelay();
        activity.mPostDelayRefreshComplete();
        try {
            BaseDataBean.DataBeanX dataBeanX = GsonUtil.gsonToBean(json, BaseDataBean.DataBeanX.class);
            if (dataBeanX != null) {
                // Total arrives as a boxed Double and intValue truncates any fraction; ceiling
                // division then gives total 25 with pageSize 10 as 3 pages, total 20 as 2.
                int total = ((Double) dataBeanX.getTotal()).intValue();
                if (total % activity.pageSize == 0) {
                    activity.totalPage = total / activity.pageSize;
                } else {
                    activity.totalPage = total / activity.pageSize + 1;
                }
                String data = GsonUtil.gsonString(dataBeanX.getData());
                TodoOrDoneListBean todoOrDoneListBean = GsonUtil.gsonToBean(data, TodoOrDoneListBean.class);
                if (todoOrDoneListBean != null && todoOrDoneListBean.getTodoList() != null) {
                    if (loadMore) {
                        activity.adapter.setMoreData(todoOrDoneListBean.getTodoList());
                    } else {
                        activity.adapter.setData(todoOrDoneListBean.getTodoList());
                        if (todoOrDoneListBean.getTodoList().isEmpty()) {
                            activity.ptrFrameLayout.setVisibility(View.GONE);
                            activity.llEmpty.setVisibility(View.VISIBLE);
                        } else {
                            activity.ptrFrameLayout.setVisibility(View.VISIBLE);
                            activity.llEmpty.setVisibility(View.GONE);
                        }
                    }
                } else if (!loadMore) {
                    // A missing list is treated like an empty result on a full load.
                    activity.ptrFrameLayout.setVisibility(View.GONE);
                    activity.llEmpty.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            Log.e("WorkTicketTwoActivity3", " : " + e.getMessage());
        }
    }

    @Override
    protected void onFailure(String failCode, String message) {
        activity.dismissLoadingDelay();
        activity.mPostDelayRefreshComplete();
        activity.showShortToast(message);
        if (!loadMore) {
            activity.ptrFrameLayout.setVisibility(View.GONE);
            activity.llEmpty.setVisibility(View.VISIBLE);
        }
        // Moves pageNo back one but never below 1: 3 becomes 2, 1 stays 1.
        if (activity.pageNo > 1) {
            activity.pageNo--;
        }
    }
}
