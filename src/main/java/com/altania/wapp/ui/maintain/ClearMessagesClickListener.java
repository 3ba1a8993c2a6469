/*
 * Dialog confirm action that empties the activity's messageList and then calls
 * resetMessageReadStatus with an empty id and the current curType, instead of a single message id.
 */
package com.altania.wapp.ui.maintain;

import android.content.DialogInterface;

class ClearMessagesClickListener implements DialogInterface.OnClickListener {
    ClearMessagesClickListener(NewMessageBoxActivity instance) {
        messageBoxActivity = instance;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // 清空消息列表
        messageBoxActivity.messageList.clear();
        messageBoxActivity.resetMessageReadStatus("", messageBoxActivity.curType);
    }

    private final NewMessageBoxActivity messageBoxActivity;
}
