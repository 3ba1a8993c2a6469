/*
 * Reports one failure from a DataBean to a BaseCallBack when run, passing its retCode unchanged.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.utils;

import android.text.TextUtils;

class DataBeanFailureRunnable implements Runnable {
    final OkHttpManager manager;

    final DataBean dataBean;

    final BaseCallBack callBack;

    DataBeanFailureRunnable(OkHttpManager manager, DataBean dataBean, BaseCallBack callBack) {
        this.manager = manager;
        this.dataBean = dataBean;
        this.callBack = callBack;
    }

    public void run() {
        String message = dataBean.getMessage();
        // A null or empty server message falls back to the fixed network-failure text, so
        // onFailure always gets a non-empty message.
        if (TextUtils.isEmpty(message)) {
            message = "网络请求失败";
        }
        callBack.onFailure(dataBean.getRetCode(), message);
    }
}
