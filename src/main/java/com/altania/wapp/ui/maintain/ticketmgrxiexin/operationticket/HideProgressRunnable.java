/*
 * Delayed step used by DownloadHandler that shows ivAddFile again and hides llDownloadProgress,
 * reaching the activity through the handler's field.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import android.view.View;

class HideProgressRunnable implements Runnable {
    final DownloadHandler handler;

    HideProgressRunnable(DownloadHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.ivAddFile.setVisibility(View.VISIBLE);
        handler.activity.llDownloadProgress.setVisibility(View.GONE);
    }
}
