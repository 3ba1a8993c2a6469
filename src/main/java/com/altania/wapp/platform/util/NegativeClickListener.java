/*
 * Wraps an optional click handler for a dialog's negative button and always dismisses the dialog
 * afterwards.
 */
package com.altania.wapp.platform.util;

import android.content.DialogInterface;

/**
 * 对话框取消按钮监听器。
 */
final class NegativeClickListener implements DialogInterface.OnClickListener {
    final DialogInterface.OnClickListener negativeListener;

    NegativeClickListener(DialogInterface.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (negativeListener != null) {
            negativeListener.onClick(dialog, which);
        }
        // Dismissal comes after the wrapped handler, so the handler still sees the dialog open;
        // with a null handler the dialog is simply closed.
        dialog.dismiss();
    }
}
