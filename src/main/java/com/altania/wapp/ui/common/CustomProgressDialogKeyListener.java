package com.altania.wapp.ui.common;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listener for the progress dialog. On the back key it resets the manager's count and tells
 * the optional close listener, then returns false so the dialog still handles the key itself.
 */
class CustomProgressDialogKeyListener implements DialogInterface.OnKeyListener {
    final CustomProgressDialogManager.BehindDialogCloseListener dialogCloseListener;
    final CustomProgressDialogManager manager;

    CustomProgressDialogKeyListener(CustomProgressDialogManager manager, CustomProgressDialogManager.BehindDialogCloseListener dialogCloseListener) {
        this.manager = manager;
        this.dialogCloseListener = dialogCloseListener;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch(keyCode) {
            // Key code 4 is Android's back key. Other keys pass through without effect.
            case 4: {
                this.manager.resetCount();
                if(this.dialogCloseListener != null) {
                    this.dialogCloseListener.onBehindDialogClose();
                }

                break;
            }
        }

        // Returning false leaves the event unconsumed, so the dialog's normal back-key behaviour,
        // such as cancelling, still runs.
        return false;
    }
}
