/*
 * Handles each page request of the work ticket list for WorkTicketOneListActivity. Both outcomes
 * dismiss loading, unfocus the search view and end the pull-to-refresh state. On success it
 * derives totalPage from the reported total and parses the page of rows. It then replaces or
 * appends the adapter data depending on isMoreData, and switches between the list and the empty
 * view.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import android.view.View;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket.bean.TodoOrDoneListBean;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseDataBean;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.GsonUtil;

class WorkTicketOneListLoadCallBack extends BaseCallBack {

    private final WorkTicketOneListActivity activity;

    WorkTicketOneListLoadCallBack(WorkTicketOneListActivity activity) {
        this.activity = activity;
    }


    @Override
    protected void onFailure(String lan, String message) {
        // Rolls back the increment made before a next-page request, so that a retry asks for the
        // same page; page 1 is never lowered.
        if (activity.pageNo > 1) {
            activity.pageNo--;
        }
        activity.mSearchView.clearFocus();
        if (!activity.isMoreData) {
            activity.ptrFrameLayout.setVisibility(View.GONE);
            activity.llEmpty.setVisibility(View.VISIBLE);
        }
        activity.mSearchView.setFocusable(false);
        activity.dismissLoadingDelay();
        activity.showShortToast(message);
        activity.mPostDelayRefreshComplete();
    }

    @Override
    protected void onSuccess(String response) {
        activity.dismissLoadingDelay();
        activity.mSearchView.clearFocus();
        activity.mSearchView.setFocusable(false);
        activity.mPostDelayRefreshComplete();
        BaseDataBean.DataBeanX mDataBean = GsonUtil.gsonToBean(response, BaseDataBean.DataBeanX.class);
        // A missing body or total leaves totalPage, the adapter and the view visibility as they
        // were.
        if (mDataBean != null && mDataBean.getTotal() != null) {
            int total = ((Double) mDataBean.getTotal()).intValue();
            // Ceiling division: a total of 25 with pageSize 10 gives 25 % 10 = 5, so 2 + 1 = 3
            // pages; a total of 20 gives exactly 2.
            if (total % activity.pageSize == 0) {
                activity.totalPage = total / activity.pageSize;
            } else {
                activity.totalPage = total / activity.pageSize + 1;
            }
            TodoOrDoneListBean mTodoOrDoneListBean = GsonUtil.gsonToBean(GsonUtil.gsonString(mDataBean.getData()), TodoOrDoneListBean.class);
            if (mTodoOrDoneListBean != null
                    && mTodoOrDoneListBean.getTodoList() != null) {
                // isMoreData set by the next-page path appends the rows; otherwise the page
                // replaces the current rows.
                if (activity.isMoreData) {
                    activity.adapter.setMoreData(mTodoOrDoneListBean.getTodoList());
                } else {
                    activity.adapter.setData(mTodoOrDoneListBean.getTodoList());
                }
                // The empty view is chosen from the size of this page alone, even when the page is
                // appended.
                if (mTodoOrDoneListBean.getTodoList().size() == 0) {
                    activity.ptrFrameLayout.setVisibility(View.GONE);
                    activity.llEmpty.setVisibility(View.VISIBLE);
                } else {
                    activity.ptrFrameLayout.setVisibility(View.VISIBLE);
                    activity.llEmpty.setVisibility(View.GONE);
                }
            } else {
                activity.ptrFrameLayout.setVisibility(View.GONE);
                activity.llEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

}
