/*
 * Cancel button of the clear-unread dialog; it only dismisses the dialog and leaves the messages
 * and their read states untouched.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.alarm;

import android.content.DialogInterface;

/**
 *
 * @Description: 清空未读消息取消按钮
 *
 */
class AlarmMessageBoxDismissListener implements DialogInterface.OnClickListener {
    final AlarmMessageBoxActivity activity;

    AlarmMessageBoxDismissListener(AlarmMessageBoxActivity messageBoxActivity) {
        this.activity = messageBoxActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
