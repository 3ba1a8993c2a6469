/*
 * Handles the OkHttp response of an upload and reports one result to a BaseCallBack through the
 * manager. The body is read once as a string and parsed with GsonUtil into a BaseDataBean. A read
 * or parse error, an empty body, or a null bean all end in a failure with an empty retCode.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.utils;

import okhttp3.Response;

import android.text.TextUtils;

import com.altania.wapp.platform.logmgr.Log;

import java.io.IOException;

class UploadCallBack implements okhttp3.Callback {
    final OkHttpManager manager;

    final BaseCallBack callBack;

    UploadCallBack(OkHttpManager manager, BaseCallBack callBack) {
        this.manager = manager;
        this.callBack = callBack;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        Log.e("OkHttpManager", "upload failed", e);
        manager.callBackFailure(callBack, new DataBean(null, "", "网络请求失败"));
    }

    @Override
    public void onResponse(okhttp3.Call call, Response response) {
        Log.i("OkHttpManager", "upload success");
        String result = null;
        try {
            // A read error is only logged; result stays null and falls through to the failure at
            // the end.
            result = response.body().string();
        } catch (IOException e) {
            Log.e("OkHttpManager", "parse upload response failed", e);
        }
        if (!TextUtils.isEmpty(result)) {
            Log.i("upload ret", result);
            BaseDataBean baseDataBean = null;
            try {
                baseDataBean = GsonUtil.gsonToBean(result, BaseDataBean.class);
            } catch (RuntimeException e) {
                Log.e("OkHttpManager", "parse upload response failed", e);
            }
            if (baseDataBean == null) {
                manager.callBackFailure(callBack, new DataBean(null, "", "网络请求失败"));
            } else if (baseDataBean.isSuccess()) {
                manager.callBackSuccess(callBack, result);
            } else {
                // A false success flag hands the response's DataBeanX, possibly null, to the
                // failure path.
                manager.callBackFailure(callBack, baseDataBean.getData());
            }

        } else {
            manager.callBackFailure(callBack, new DataBean(null, "", "网络请求失败"));
        }
    }
}
