/*
 * A timer task whose run calls the activity's closeTip; it runs on the Timer's background thread,
 * not on the main thread.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import java.util.TimerTask;

class TipCloseTask extends TimerTask {
    final OperateOverViewActivity activity;

    TipCloseTask(OperateOverViewActivity operateOverViewActivity) {
        super();
        activity = operateOverViewActivity;
    }

    @Override
    public void run() {
        // 关闭提示
        activity.closeTip();
    }
}
