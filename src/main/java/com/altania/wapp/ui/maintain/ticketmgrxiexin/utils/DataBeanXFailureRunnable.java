/*
 * Reports a failure the same way as the DataBean variant, but reads retCode and message from a
 * BaseDataBean.DataBeanX.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.utils;

import android.text.TextUtils;

class DataBeanXFailureRunnable implements Runnable {
    final OkHttpManager manager;

    final BaseDataBean.DataBeanX dataBeanX;

    final BaseCallBack callBack;

    DataBeanXFailureRunnable(OkHttpManager manager, BaseDataBean.DataBeanX dataBeanX, BaseCallBack callBack) {
        this.manager = manager;
        this.dataBeanX = dataBeanX;
        this.callBack = callBack;
    }



    public void run() {
        String message = dataBeanX.getMessage();
        // A null or empty message is replaced by the fixed network-failure text, while the retCode
        // is passed on as is, even if null.
        if (TextUtils.isEmpty(message)) {
            message = "网络请求失败";
        }
        callBack.onFailure(dataBeanX.getRetCode(), message);
    }
}
