/*
 * Click listener for the empty-list view that reloads the message box through
 * requestMessageRefresh, without clearing messageList first.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.alarm;

import android.view.View;

/**
 * @Description: 列表无数据显示监听
 * 
 */
class AlarmMessageBoxRefreshListener implements View.OnClickListener {
    final AlarmMessageBoxActivity activity;

    AlarmMessageBoxRefreshListener(AlarmMessageBoxActivity messageBoxActivity) {
        this.activity = messageBoxActivity;
    }

    @Override
    public void onClick(View v) {
        activity.requestMessageRefresh();
    }
}
