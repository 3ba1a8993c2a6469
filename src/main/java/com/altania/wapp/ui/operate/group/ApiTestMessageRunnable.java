/*
 * Runnable that sends a fresh message with what 10000 to ApiTestActivity's mHandler, so whichever
 * thread runs it hands the work to that handler.
 */
package com.altania.wapp.ui.operate.group;

import android.os.Message;

class ApiTestMessageRunnable implements Runnable {

    final ApiTestActivity activity;

    ApiTestMessageRunnable(ApiTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 10000;
        activity.mHandler.sendMessage(message);
    }
}
