/*
 * Handler in the download service that turns result codes into broadcasts: what 0 announces
 * DownloadComplete, what 1 announces DownloadFailed with isCancel true, and any other code sends
 * nothing.
 */
package com.altania.wapp.ui.common.update;

import android.os.Handler;
import android.os.Message;

/**
 * 处理Handler信息，发送广播通知主界面升级状态
 *
 *
 */
class ServiceMessageHandler extends Handler {

    final MyUpdateService service;

    ServiceMessageHandler(MyUpdateService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every branch ends with stopSelf(), so the service stops after the first message whatever
        // its code.
        switch (msg.what) {
            case 0:
                // 下载完成
                service.mIntent.setAction("com.altania.wapp.DownloadComplete");
                service.sendBroadcast(service.mIntent);
                service.stopSelf();
                break;
            case 1:
                // 下载失败
                service.mIntent.setAction("com.altania.wapp.DownloadFailed");
                // mIntent is a shared field, so this extra stays on it if the same intent is sent
                // again later.
                service.mIntent.putExtra("isCancel", true);
                service.sendBroadcast(service.mIntent);
                service.stopSelf();
                break;
            default:
                service.stopSelf();
                break;
        }
    }
}
