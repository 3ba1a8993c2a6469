/*
 * Handles one page of the person list for PersonChooseActivity by reading and writing the
 * activity's fields directly. On success it parses the envelope, works out totalPage, then either
 * appends rows (load more) or replaces them, and restores the chosen row. On failure it ends the
 * refresh, shows the empty view and steps the page counter back.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import android.view.View;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseTicketBean;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.GsonUtil;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.entity.PersonChooseBean;

import java.util.List;

 class PersonChooseCallback extends BaseCallBack {
    final PersonChooseActivity activity;
    /**
     * True for a next-page request, so rows are appended rather than replaced.
     */
    final boolean loadMore;

    PersonChooseCallback(PersonChooseActivity activity, boolean loadMore) {
        this.activity = activity;
        this.loadMore = loadMore;
    }

    @Override
    protected void onFailure(String errorNo, String strMsg) {
        activity.showShortToast(strMsg);
        activity.dismissLoadingDelay();
        activity.llEmpty.setVisibility(View.VISIBLE);
        activity.ptrFrameLayout.refreshComplete();
        // page drops only when above 1, so a failed load-more falls back one page and page 1 is
        // never decremented.
        if (activity.page > 1) {
            activity.page--;
        }
    }

    @Override
    protected void onSuccess(String result) {
        activity.dismissLoadingDelay();
        activity.ptrFrameLayout.refreshComplete();
        try {
            BaseTicketBean responseBean = GsonUtil.gsonToBean(result, BaseTicketBean.class);
            //然后解析data
            PersonChooseBean bean = GsonUtil.gsonToBean(GsonUtil.gsonString(responseBean.getData()), PersonChooseBean.class);
            if(bean.getList()!=null){
                int total = bean.getTotal();
                // Ceiling division: total 25 with pageSize 10 gives 2 plus 1, so 3 pages; total 20
                // gives exactly 2. A pageSize of 0 throws, and the catch below takes it.
                if(total%(activity.pageSize) == 0) {
                    activity.totalPage = total/ (activity.pageSize);
                }else {
                    activity.totalPage = (total/ (activity.pageSize)+1);
                }
                List<PersonChooseBean.PersonChooseEntity> list = bean.getList();
                if(list!=null){
                    if(loadMore){
                        // The count taken before appending is the index of the first new row,
                        // which setSeletion then moves to.
                        int position = activity.adapter.getCount();
                        activity.adapter.setMoreData(list);
                        activity.setSeletion(position);
                        activity.llEmpty.setVisibility(View.GONE);
                    }else{
                        activity.adapter.setData(list);
                        activity.llEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                }else{
                    if(!loadMore){
                        activity.adapter.setData(list);
                        activity.llEmpty.setVisibility(View.VISIBLE);
                    }
                }
                if(activity.position !=-1){
                    activity.isConfirmAfterChoose=true;
                    activity.pos = activity.position;
                    activity.adapter.setClickNum(activity.position);
                }
                // Runs after the position check, so on refresh the stored pos wins and
                // isConfirmAfterChoose is cleared.
                if(activity.isRefresh){
                    activity.isConfirmAfterChoose=false;
                    activity.adapter.setClickNum(activity.pos);
                }

            }
        } catch (Exception e) {
            // Any parse or null failure is only logged; loading was already dismissed and the
            // refresh ended before the try.
            Log.e("PersonChooseActivity", e.toString());
        }
    }

}
