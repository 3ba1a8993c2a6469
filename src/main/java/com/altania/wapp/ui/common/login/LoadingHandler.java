/*
 * Handles LoadingActivity's messages. On what 2501 it opens LoginActivity and finishes the loading
 * screen; every other message is ignored.
 */
package com.altania.wapp.ui.common.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class LoadingHandler extends Handler {

    private final LoadingActivity activity;

    LoadingHandler(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // 打开登录页面
        case 2501:
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            // Finishing removes the loading screen, so Back from login does not return to it.
            activity.finish();
            break;
        default:
            break;
        }
    }
}
