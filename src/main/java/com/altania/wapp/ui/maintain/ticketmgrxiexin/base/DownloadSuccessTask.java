/*
 * Runs 200 ms after a successful download, posted on the progress layout. It swaps the progress
 * layout back for the status text and shows a long toast with the saved file's path.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.base;

import android.view.View;

import java.io.File;

class DownloadSuccessTask implements Runnable {
    final AttachmentDownloadCallback callback;
    final File file;

    DownloadSuccessTask(AttachmentDownloadCallback callback, File file) {
        this.callback = callback;
        this.file = file;
    }

    @Override
    public void run() {
        callback.tvStatus.setVisibility(View.VISIBLE);
        callback.llProgress.setVisibility(View.GONE);
        callback.activity.showLongToast(
                "附件下载成功,存放在" + file.getPath());
    }
}
