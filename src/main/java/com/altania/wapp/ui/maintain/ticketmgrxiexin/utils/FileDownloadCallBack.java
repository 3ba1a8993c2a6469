/*
 * Bridges an OkHttp file request to a FileCallBack. Transport failures are reported straight to
 * the callback. Any received response, whatever its status, is handed with the file name and
 * target File to the manager's dealFileResponse.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.utils;

import okhttp3.Response;

import com.altania.wapp.platform.logmgr.Log;

import java.io.File;
import java.io.IOException;

class FileDownloadCallBack implements okhttp3.Callback {
    final OkHttpManager manager;

    final String fileName;

    final FileCallBack callBack;

    final File file;

    FileDownloadCallBack(OkHttpManager manager, String fileName, FileCallBack callBack, File file) {
        this.manager = manager;
        this.fileName = fileName;
        this.callBack = callBack;
        this.file = file;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        Log.e("OkHttpManager", "Get file failed", e);
        // The failure is reported directly, not through the manager's callback helpers, with an
        // empty code.
        callBack.onFailure("", "网络请求失败");
    }

    @Override
    public void onResponse(okhttp3.Call call, Response response) {
        Log.i("OkHttpManager", "get file response" + response.toString());
        manager.dealFileResponse(response, fileName, callBack, file);
    }
}
