/*
 * Applies a ticket response to WorkTicketTwoActivity5: the whole result string is parsed as the
 * ticket entity, setData fills the views, and the safety-step and dangerous-point lists go to
 * their adapters.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import android.util.Log;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.GsonUtil;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.entity.WorkTicketTwoEntity;

import java.util.List;

class TicketTwoLoadCallback extends BaseCallBack {

    final WorkTicketTwoActivity5 activity;

    TicketTwoLoadCallback(WorkTicketTwoActivity5 activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(String errorNo, String strMsg) {
        activity.dismissLoadingDelay();
        activity.showShortToast(strMsg);
    }

    @Override
    protected void onSuccess(String result) {
        activity.dismissLoadingDelay();
        // The raw result is parsed straight into the entity with no envelope step, and setData
        // runs before the adapters are fed.
        activity.twoEntity = GsonUtil.gsonToBean(result, WorkTicketTwoEntity.class);
        //设置数据
        activity.setData();
        // A null entity passes null lists to both adapters instead of skipping them.
        List list = null;
        if (activity.twoEntity != null) {
            list = activity.twoEntity.getPmsWtsafeStepTList();
        }
        activity.adapter.notifyUI(list);
        List dangerousPointList = null;
        if (activity.twoEntity != null) {
            dangerousPointList = activity.twoEntity.getDangerousPoint();
        }
        activity.dangerousAdapter.setData(dangerousPointList);
        Log.i("WorkTicketTwoActivity5", "requestData onSuccess: " + result);

    }
}
