/*
 * Wraps an optional click handler for a dialog's positive button and, after it, runs app-wide
 * cleanup.
 */
package com.altania.wapp.platform.util;

import android.content.DialogInterface;

import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.logmgr.Log;

/**
 * 对话框确定按钮监听器。
 */
final class PositiveClickListener implements DialogInterface.OnClickListener {
    final DialogInterface.OnClickListener positiveListener;

    PositiveClickListener(DialogInterface.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (positiveListener != null) {
            positiveListener.onClick(dialog, which);
        }
        // Runs even when no listener was given, and only after the wrapped handler, so that
        // handler completes before background tasks are cancelled and the log buffer is flushed.
        WApplication.cancelAllBackgroundTasks();
        Log.flushBuffer();
    }
}
