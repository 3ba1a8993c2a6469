/*
 * Click listener for the empty-list view that asks the fragment to reload its alarms through
 * requestRefreshData.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.alarm;

import android.view.View;

/**
 * @Description: 列表无数据显示监听
 * 
 */
class AlarmFragmentRefreshListener implements View.OnClickListener {
    final AlarmFragment fragment;

    AlarmFragmentRefreshListener(AlarmFragment alarmFragment) {
        this.fragment = alarmFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.requestRefreshData();
    }
}
