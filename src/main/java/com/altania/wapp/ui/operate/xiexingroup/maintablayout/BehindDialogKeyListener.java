/*
 * Key listener for a dialog that reacts only to the back key, resetting the
 * CustomProgressDialogManager's count and notifying an optional close listener.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BehindDialogKeyListener implements DialogInterface.OnKeyListener{
    final CustomProgressDialogManager dialogManager;
    final CustomProgressDialogManager.BehindDialogCloseListener closeListener;
    BehindDialogKeyListener(CustomProgressDialogManager dialogManager,
                            CustomProgressDialogManager.BehindDialogCloseListener listener){
        this.dialogManager = dialogManager;
        this.closeListener = listener;
    }
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() != KeyEvent.ACTION_UP) {
                    break;
                }
                // The count is reset even when no close listener was supplied.
                dialogManager.resetCount();
                if (null != closeListener) {
                    closeListener.onBehindDialogClose();
                }
                break;
            default:
                break;
        }
        // Returning false leaves every key unconsumed, so the dialog's own back handling still
        // runs afterwards.
        return false;
    }
}
