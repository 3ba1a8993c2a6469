package com.altania.wapp.ui.maintain.ticketmgrxiexin.utils;

import a.ao;

import com.altania.wapp.platform.logmgr.Log;

import java.io.File;
import java.io.IOException;

class FileDownloadCallBack implements a.h {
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
    public void onFailure(a.g call, IOException e) {
        Log.e("OkHttpManager", "Get file failed", e);
    }

    @Override
    public void onResponse(a.g call, ao response) {
        Log.i("OkHttpManager", "get file response" + response.toString());
        manager.dealFileResponse(response, fileName, callBack, file);
    }
}
