/*
 * Handles the reply to a request for one page of to-do tickets and updates
 * OpreateTicketTodoActivity's shared paging state, list and views. Both outcomes first end the
 * loading and refresh indicators and take focus off the search box. A failure then shows the empty
 * view. A success works out the page count, clears the list if a refresh was flagged, appends the
 * new items to the adapter, and switches between the list and the empty view.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import android.view.View;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket.bean.TodoOrDoneListBean;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseDataBean;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.GsonUtil;

class TodoListCallBack extends BaseCallBack {
    final OpreateTicketTodoActivity activity;

    TodoListCallBack(OpreateTicketTodoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(String errorCode, String msg) {
        // Steps pageNo back by one after a failure, but never below 1.
        if (activity.pageNo > 1) {
            activity.pageNo--;
        }
        activity.dismissLoadingDelay();
        activity.showShortToast(msg);
        activity.mPostDelayRefreshComplete();
        activity.mSearchView.clearFocus();
        activity.mSearchView.setFocusable(false);
        activity.ptrFrameLayout.setVisibility(View.GONE);
        activity.llEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onSuccess(String str) {
        activity.dismissLoadingDelay();
        activity.mSearchView.clearFocus();
        activity.mSearchView.setFocusable(false);
        activity.mPostDelayRefreshComplete();
        try {
            BaseDataBean.DataBeanX bean1 = GsonUtil.gsonToBean(str, BaseDataBean.DataBeanX.class);
            if (bean1 != null) {
                // total is read as a Double and truncated to int. Ceiling division follows: with
                // pageSize 10, a total of 25 gives 25 % 10 = 5, so totalPage = 2 + 1 = 3; a total
                // of 20 gives 2.
                int total = ((Double) bean1.getTotal()).intValue();
                if (total % activity.pageSize == 0) {
                    activity.totalPage = total / activity.pageSize;
                } else {
                    activity.totalPage = total / activity.pageSize + 1;
                }
                String data = GsonUtil.gsonString(bean1.getData());
                TodoOrDoneListBean bean = GsonUtil.gsonToBean(data, TodoOrDoneListBean.class);
                // The old rows are cleared only once the new reply has parsed, and the flag is
                // reset, so later page loads append.
                if (activity.isRefreshData) {
                    activity.todoOrDoneLists.clear();
                    activity.isRefreshData = false;
                }
                if (null != bean.getTodoList()) {
                    activity.ptrFrameLayout.setVisibility(View.VISIBLE);
                    activity.llEmpty.setVisibility(View.GONE);
                    activity.todoOrDoneLists.addAll(bean.getTodoList());
                    activity.mAdapter.setData(activity.todoOrDoneLists);
                }
                // This also covers a refresh that returns no list: the cleared list stays empty
                // and the empty view is shown.
                if (activity.todoOrDoneLists.size() == 0) {
                    activity.ptrFrameLayout.setVisibility(View.GONE);
                    activity.llEmpty.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            // Parse errors are logged, pageNo is stepped back as in onFailure and a message is
            // shown, while the list and empty views keep their earlier state.
            Log.e("OpreateTicketTodoActivity", e.toString());
            if (activity.pageNo > 1) {
                activity.pageNo--;
            }
            activity.showShortToast("Failed to load data");
        }
    }
}
