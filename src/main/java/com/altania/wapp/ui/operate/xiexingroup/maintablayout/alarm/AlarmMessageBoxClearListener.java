/*
 * Confirm button of the clear-unread dialog; it calls resetMessageReadStatus with an empty id and
 * the current type. Because the list is emptied first, a later 613 message reloads the list
 * instead of indexing a row.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.alarm;

import android.content.DialogInterface;

/**
 *
 * @Description: 清空未读消息确定按钮
 *
 */
class AlarmMessageBoxClearListener implements DialogInterface.OnClickListener {
    final AlarmMessageBoxActivity activity;

    AlarmMessageBoxClearListener(AlarmMessageBoxActivity messageBoxActivity) {
        this.activity = messageBoxActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.messageList.clear();
        activity.resetMessageReadStatus("", activity.curType);
    }
}
