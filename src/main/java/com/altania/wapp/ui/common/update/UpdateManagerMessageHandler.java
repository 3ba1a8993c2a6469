/*
 * Handler that turns messages into MyUpdateManager dialogs: what 1 shows the normal update dialog,
 * what 2 the forced one, and any other code is ignored.
 */
package com.altania.wapp.ui.common.update;

import android.os.Handler;
import android.os.Message;

/**
 * MyUpdateManager 的消息处理
 */
class UpdateManagerMessageHandler extends Handler {

    final MyUpdateManager manager;

    /**
     * Built with the no-argument Handler constructor, so messages run on the Looper of the
     * creating thread.
     */
    UpdateManagerMessageHandler(MyUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // 显示更新对话框
                manager.showUpdateDialog();
                break;
            case 2:
                // 显示强制更新对话框
                manager.showForceUpdateDialog();
                break;
            default:
                break;
        }
    }
}
