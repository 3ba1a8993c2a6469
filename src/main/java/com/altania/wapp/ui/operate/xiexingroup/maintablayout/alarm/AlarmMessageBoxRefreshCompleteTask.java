/*
 * Runnable that ends the pull refresh on the activity's ptrFrameLayout when it is run.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.alarm;

/**
 * @Description: 结束下拉刷新
 * 
 */
class AlarmMessageBoxRefreshCompleteTask implements Runnable {
    final AlarmMessageBoxActivity activity;

    AlarmMessageBoxRefreshCompleteTask(AlarmMessageBoxActivity messageBoxActivity) {
        this.activity = messageBoxActivity;
    }

    @Override
    public void run() {
        activity.ptrFrameLayout.refreshComplete();
    }

}
