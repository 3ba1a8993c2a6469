/*
 * Key listener for the log-upload prompt. Pressing back, key code 4, stores upload state 2.
 * Returning false lets the dialog still handle the key.
 */
package com.altania.wapp.ui.common;

import android.content.DialogInterface;
import android.view.KeyEvent;

class LogUploadBackKeyListener implements DialogInterface.OnKeyListener {
    final LogUploadHelper helper;

    LogUploadBackKeyListener(LogUploadHelper helper) {
        this.helper = helper;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch(event.getKeyCode()) {
            case 4: {
                this.helper.mLocalData.setLogUploadState(2);
                break;
            }
        }

        return false;
    }
}
