/*
 * Runs on the UI thread after a failed download. It restores the status text, hides the progress
 * layout and shows the failure message as a short toast.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.base;

import android.view.View;

class DownloadFailureTask implements Runnable {
    final AttachmentDownloadCallback callback;
    final String message;

    DownloadFailureTask(AttachmentDownloadCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        callback.tvStatus.setVisibility(View.VISIBLE);
        callback.llProgress.setVisibility(View.GONE);
        callback.activity.showShortToast(message);
    }
}
