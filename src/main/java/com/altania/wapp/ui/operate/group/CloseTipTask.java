/*
 * Timer task that calls the activity's closeTip when it fires. It runs on the Timer's background
 * thread, not the UI thread.
 */
package com.altania.wapp.ui.operate.group;

import java.util.TimerTask;

class CloseTipTask extends TimerTask {
    final OperateOverViewActivity activity;

    CloseTipTask(OperateOverViewActivity operateOverViewActivity) {
        this.activity = operateOverViewActivity;
    }

    @Override
    public void run() {
        activity.closeTip();
    }
}
