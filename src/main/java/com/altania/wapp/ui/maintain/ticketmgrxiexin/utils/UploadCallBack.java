package com.altania.wapp.ui.maintain.ticketmgrxiexin.utils;

import a.ao;

import android.text.TextUtils;

import com.altania.wapp.platform.logmgr.Log;

import java.io.IOException;

class UploadCallBack implements a.h {
    final OkHttpManager manager;

    final BaseCallBack callBack;

    UploadCallBack(OkHttpManager manager, BaseCallBack callBack) {
        this.manager = manager;
        this.callBack = callBack;
    }

    @Override
    public void onFailure(a.g call, IOException e) {
        Log.e("OkHttpManager", "upload failed", e);
        manager.callBackFailure(callBack, new DataBean(null, "", "网络请求失败"));
    }

    @Override
    public void onResponse(a.g call, ao response) {
        Log.i("OkHttpManager", "upload success");
        String result = null;
        try {
            result = response.f().f();
        } catch (IOException e) {
            Log.e("OkHttpManager", "parse upload response failed", e);
        }
        if (!TextUtils.isEmpty(result)) {
            Log.i("upload ret", result);
            BaseDataBean baseDataBean = GsonUtil.gsonToBean(result, BaseDataBean.class);
            if (baseDataBean.isSuccess()) {
                manager.callBackSuccess(callBack, result);
            } else {
                manager.callBackFailure(callBack, baseDataBean.getData());
            }

        }
    }
}
