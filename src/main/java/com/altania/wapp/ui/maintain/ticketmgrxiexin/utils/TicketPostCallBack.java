/*
 * Parses the string body of a ticket POST as a nested BaseDataBean with no format check first, and
 * reports one result to a BaseCallBack through the manager. Success needs the outer success flag
 * and an inner retCode of "000". The failure codes tell the cases apart: the server's own retCode
 * when it is not "000", "-1" for a false success flag or a transport error, "-2" for an empty body
 * or missing data, and an empty code for malformed JSON.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.utils;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.altania.wapp.platform.logmgr.Log;

class TicketPostCallBack extends com.zhy.http.okhttp.callback.StringCallback {
    final OkHttpManager manager;

    final BaseCallBack callBack;

    TicketPostCallBack(OkHttpManager manager, BaseCallBack callBack) {
        this.manager = manager;
        this.callBack = callBack;
    }

    public void handleResult(String result, int appMsgType) {
        Log.d("OkHttpManager", "result = " + result);
        try {
            //创建dataBean 用于网络请求失败时的回调
            DataBean errorDataBean = new DataBean(null, "-2", "网络请求失败");
            if (TextUtils.isEmpty(result)) {
                Log.d("OkHttpManager", "Response result is empty");
                manager.callBackFailure(callBack, errorDataBean);
                return;
            }
            BaseDataBean baseDataBean = manager.mGson.fromJson(result, BaseDataBean.class);
            if(baseDataBean != null && baseDataBean.getData() != null && baseDataBean.isSuccess()){
                BaseDataBean.DataBeanX dataBeanX = baseDataBean.getData();
                if (dataBeanX != null) {
                    if ("000".equals(dataBeanX.getRetCode())) {
                        //业务正确
                        if (dataBeanX.getData() != null) {
                            // Unlike the inner-data check above it, this serializes the whole
                            // DataBeanX rather than its inner data, and a null inner data still
                            // gives a null success string.
                            manager.callBackSuccess(callBack, GsonUtil.gsonString(baseDataBean.getData()));
                        } else {
                            manager.callBackSuccess(callBack, null);
                        }
                        Log.d("OkHttpManager", "Response result is:" + result);
                    } else {
                        Log.d("OkHttpManager", "Response retCode = " + dataBeanX.getRetCode());
                        // The server's non-"000" retCode is forwarded in a new DataBean, so "105"
                        // arrives as "105", but with the fixed failure message instead of the
                        // server's.
                        manager.callBackFailure(callBack, new DataBean(null, dataBeanX.getRetCode(), "网络请求失败"));
                    }
                } else {
                    Log.d("OkHttpManager", "Response data is empty");
                    manager.callBackFailure(callBack, errorDataBean);
                }
                return;
            } else if(baseDataBean != null && baseDataBean.getData() != null && !baseDataBean.isSuccess()){//处理网络请求不成功的情况
                Log.d("OkHttpManager","网络请求失败");
                DataBean dataBean = new DataBean(null,"-1","网络请求失败");
                manager.callBackFailure(callBack,dataBean);
                return;
            }
            else {//无返回数据
                Log.d("OkHttpManager", "Response result_data is empty");
                manager.callBackFailure(callBack, errorDataBean);
                return;
            }
        } catch (JsonParseException e) {
            Log.e("OkHttpManager", "JsonParseException error:json 格式错误", e);
            manager.callBackFailure(callBack, new DataBean(null, "", "返回数据格式错误"));
        }
    }

    @Override
    public void onError(okhttp3.Call call, Exception e, int appMsgType) {
        Log.e("OkHttpManager", "response error appMsgType = " + appMsgType, e);
        manager.callBackFailure(callBack, new DataBean(null, "-1", "网络请求失败"));
    }

    @Override
    public void onResponse(String response, int appMsgType) {
        handleResult((String) response, appMsgType);
    }
}
