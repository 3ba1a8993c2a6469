/*
 * Key handler that dismisses the dialog when the Back key is released and otherwise lets key
 * events pass through untouched.
 */
package com.altania.wapp.ui.common.update;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 按下返回键时关闭对话框
 *
 */
class DismissOnBackKeyListener implements DialogInterface.OnKeyListener {

    final MyUpdateManager manager;

    public DismissOnBackKeyListener(MyUpdateManager manager) {
        this.manager = manager;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.content.DialogInterface.OnKeyListener#onKey(android.content .DialogInterface, int, android.view.KeyEvent)
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Checking ACTION_UP as well as the key code makes one Back press dismiss once, on
        // release, instead of reacting to both the down and up events.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) { // 监听按键
            dialog.dismiss();

        }
        // Returning false leaves the event unconsumed, so the dialog's own key handling still runs
        // afterwards.
        return false;
    }
}
