/*
 * Handles a tap on a message row. For an unread row it records the position and asks the activity
 * to reset that message's read status. In every case it then switches MainTabLayoutActivity to its
 * alarm tab and closes the message box.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.alarm;

import android.view.View;
import android.widget.AdapterView;

import com.altania.wapp.business.ticketmgr.bean.NewMessageBoxBean;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.MainTabLayoutActivity;

/**
 * @Description: 消息item点击事件
 */
class AlarmMessageBoxItemClickListener implements AdapterView.OnItemClickListener {
    final AlarmMessageBoxActivity activity;

    AlarmMessageBoxItemClickListener(AlarmMessageBoxActivity messageBoxActivity) {
        this.activity = messageBoxActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        NewMessageBoxBean.NewMessageInfo info = (NewMessageBoxBean.NewMessageInfo) activity.listView.getItemAtPosition(position);
        // Only an isRead value of 1 counts as read; any other value is treated as unread.
        boolean isRead = info.getIsRead() == 1;
        if (!isRead) {
            // The position is stored before the request, so the 613 case in AlarmMessageBoxHandler
            // marks this same row as read.
            activity.mClickPosition = position;
            activity.resetMessageReadStatus(info.getId(), activity.curType);
        }
        ((MainTabLayoutActivity) MainTabLayoutActivity.getInstance()).setAlarmSelected();
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        activity.finish();
    }
}
