/*
 * Handles the close of the download confirm dialog. On confirm it starts the download through the
 * activity and passes the same status and progress views that the result tasks later restore. The
 * dialog is dismissed whether or not the user confirmed.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.base;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CommomDownloadDialog;

/**
 * 下载确认框关闭回调：确认后开始下载
 */
class DownloadConfirmListener implements CommomDownloadDialog.OnCloseListener {
    final BaseActivity activity;
    final String url, fileName;
    final TextView tvStatus;
    final LinearLayout llProgress;

    DownloadConfirmListener(BaseActivity activity, String url, String fileName, TextView tvStatus, LinearLayout llProgress) {
        this.activity = activity;
        this.url = url;
        this.fileName = fileName;
        this.tvStatus = tvStatus;
        this.llProgress = llProgress;
    }

    @Override
    public void onClick(Dialog dialog, boolean confirm) {
        if (confirm) {
            activity.downLoadFile(url, fileName, tvStatus, llProgress);
            // The views switch to the progress state only after the download has been started; the
            // success and failure tasks undo this swap.
            tvStatus.setVisibility(View.GONE);
            llProgress.setVisibility(View.VISIBLE);
        }
        dialog.dismiss();
    }
}
